/*
 * Results the game receives from the fusion SDK. errType values follow FusionErrType. Of these
 * methods, BaseAdapter calls onInitSuccess, onLoginSuccess, onLoginFailed, onPaySuccess and
 * onLogoutSuccess.
 */
package com.welbelix.fusionsdk.listener;

import com.welbelix.fusionsdk.entity.LoginUserInfo;

/**
 * 融合SDK回调给游戏的结果, 游戏实现后通过 UsLocalSaveHelper 设置
 */
public interface FusionSDKListener {
    void onInitSuccess(String sdkVersion);

    void onInitFailed(int errType, int errCode, String errMsg);

    /**
     * creator is the simple class name of the adapter that handled the login.
     */
    void onLoginSuccess(String creator, LoginUserInfo loginUserInfo);

    /**
     * From BaseAdapter, errType is CHANNEL_ERR, and errCode and errMsg are the channel's own
     * values.
     */
    void onLoginFailed(String creator, int errType, int errCode, String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(int errType, int errCode, String errMsg);

    void onPaySuccess();

    void onPayFailed(int errType, int errCode, String errMsg);

    void onCallExtMethodResult(String methodName, boolean success, Object... args);

    void onExitSuccess();

    void onExtendResult(int type, String content);
}
