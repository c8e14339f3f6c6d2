/*
 * Runs the channel's splash screen and, when it ends, starts the game activity whose class name is
 * read from the game_launch_activity config param, then finishes itself whether or not that class
 * was found. A quit during the splash exits the process at once.
 */
package com.welbelix.fusionsdk.adapter;

import android.content.Intent;
import android.util.Log;

import com.welbelix.fusionsdk.helper.FusionConfigParamsHelper;
import com.welbelix.fusionsdk.util.MkLog;
import com.netease.yofun.external.BaseSplashActivity;

public class SDKmumuSplashActivity extends BaseSplashActivity {

    @Override
    public void onSplashEnd() {
        // 跳转到游戏的入口Activity
        String launchActivityPath = FusionConfigParamsHelper.getInstance().getSDKParam("game_launch_activity");
        Class<?> launchActivityClass;
        try {
            launchActivityClass = Class.forName(launchActivityPath);
            startActivity(new Intent(this, launchActivityClass));
        } catch (ClassNotFoundException e) {
            MkLog.e("找不到对应类 " + launchActivityPath);
            MkLog.e(e.getLocalizedMessage(), e);
        }
        finish();
    }

    @Override
    public void onQuit() {
        Log.d("mumu123","onQuit");
        System.exit(0);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
