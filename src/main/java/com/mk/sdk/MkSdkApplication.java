/*
 * Starts one-key login when the application is created, with debug off and the app id read from
 * the manifest entry named by MK_GAME_ONE_KEY_ID.
 */
package com.mk.sdk;

import android.app.Application;

import com.mk.sdk.common.MkConstant;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.onekey.OneKeyLoginHelper;

public class MkSdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        String appId = MkUtil.getValue4ManifestFile(this, MkConstant.MK_GAME_ONE_KEY_ID);

        OneKeyLoginHelper.getInstance().setDebug(false);
        OneKeyLoginHelper.getInstance().initSDK(getApplicationContext(),appId);
    }
}
