/*
 * Channel results reach the game only through the afterXxxSDK methods. Each of these looks up the
 * listener in UsLocalSaveHelper at call time, so if no listener is set, the result is only logged
 * and then dropped. afterLoginSDK stores the channel user id, and afterLogoutSDK clears it, each
 * before calling the listener. appActivity follows the latest Activity passed to onCreate,
 * onResume or submitGameRoleInfo. onDestroy releases it only for that same instance.
 */
package com.welbelix.fusionsdk.baseadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import com.welbelix.fusionsdk.define.FusionErrType;
import com.welbelix.fusionsdk.entity.FsOrderInfo;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.fusionsdk.entity.LoginUserInfo;
import com.welbelix.fusionsdk.helper.UsLocalSaveHelper;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;

import org.json.JSONObject;

import java.util.Map;

/**
 * 渠道插件的基类: 框架按类名创建渠道的 adapter, 转发游戏的调用与 Activity 生命周期;
 * 渠道的结果经 afterXxxSDK 交给 UsLocalSaveHelper 中游戏设置的 FusionSDKListener.
 */
public abstract class BaseAdapter {
    /**
     * This version string is what onInitSuccess hands to the game.
     */
    public static final String FUSION_SDK_VERSION = "4.0.1";
    /**
     * Null before the first onCreate or onResume, and again after onDestroy of the same Activity.
     */
    private Activity appActivity;

    public Activity getAppActivity() {
        return appActivity;
    }

    /**
     * By default no policy dialog is shown; a channel overrides this to request one.
     */
    public boolean isNeedShowPolicy(Activity activity) {
        return false;
    }

    public SpannableString setPolicyContent() {
        return null;
    }

    /**
     * By default the channel does not take over permission handling.
     */
    public boolean isHandlePermission(Activity activity) {
        return false;
    }

    public abstract void initSDK(Activity activity);

    public abstract void login(Activity activity, String equipNo);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs);

    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // Records the activity so that getAppActivity returns it later.
        appActivity = activity;
        // A null gameRoleInfo throws here.
        MkLog.d("submitGameRoleInfo dataType=" + gameRoleInfo.getDataType() + ",roleId=" + gameRoleInfo.getRoleID());
    }

    public boolean isShowExitDialog() {
        return false;
    }

    public abstract void exit(Activity activity);

    /**
     * 渠道账号: user_id 为渠道用户id, token 为渠道登录凭证
     */
    public static LoginUserInfo getApiLoginAccount(Map<String, String> account) {
        // A missing key leaves that field null. Example: {user_id=42, token=t} gives a
        // LoginUserInfo with userId "42" and token "t".
        return new LoginUserInfo(account.get("user_id"), account.get("token"));
    }

    /**
     * from names the caller in the error log. A null result tells the caller to skip its callback.
     */
    private FusionSDKListener getListener(String from) {
        FusionSDKListener listener = UsLocalSaveHelper.getInstance().getUsListener();
        if (listener == null) {
            MkLog.e(from + "，未设置SDK监听器,无法回调结果");
        }
        return listener;
    }

    public void afterInitSDK() {
        FusionSDKListener listener = getListener("afterInitSDK");
        if (listener != null) {
            listener.onInitSuccess(FUSION_SDK_VERSION);
        }
    }

    /**
     * 记下渠道用户id (支付时带给渠道), creator 为渠道 adapter 的类名
     */
    public void afterLoginSDK(LoginUserInfo loginUserInfo) {
        // The uid is stored before the listener runs, so the listener can already read it. A null
        // loginUserInfo throws here, before any callback.
        UsLocalSaveHelper.getInstance().setSdkAdapterUid(loginUserInfo.getUserId());
        FusionSDKListener listener = getListener("afterLoginSDK");
        if (listener != null) {
            // creator is the subclass's simple name; for example, an adapter class XyzAdapter
            // reports "XyzAdapter".
            listener.onLoginSuccess(getClass().getSimpleName(), loginUserInfo);
        }
    }

    /**
     * 渠道登录失败 (含取消), code 与 message 为渠道返回的值
     */
    public void afterLoginFailedSDK(int code, String message) {
        FusionSDKListener listener = getListener("afterLoginFailedSDK");
        if (listener != null) {
            // errType is always CHANNEL_ERR (2) here, because these failures come from the
            // channel.
            listener.onLoginFailed(getClass().getSimpleName(), FusionErrType.CHANNEL_ERR, code, message);
        }
    }

    public void afterPaySDK() {
        FusionSDKListener listener = getListener("afterPaySDK");
        if (listener != null) {
            listener.onPaySuccess();
        }
    }

    public void afterLogoutSDK() {
        // The uid is cleared before onLogoutSuccess, so the listener already sees it as null.
        UsLocalSaveHelper.getInstance().setSdkAdapterUid(null);
        FusionSDKListener listener = getListener("afterLogoutSDK");
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        appActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
        appActivity = activity;
    }

    public void onStop(Activity activity) {
    }

    /**
     * 游戏 Activity 销毁后不再持有它
     */
    public void onDestroy(Activity activity) {
        // The identity check stops the destruction of an old Activity from clearing a newer one
        // that onResume has already recorded.
        if (appActivity == activity) {
            appActivity = null;
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
