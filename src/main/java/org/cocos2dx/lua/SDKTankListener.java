/*
 * Forwards the fusion SDK's init, login, logout, payment and exit callbacks to static HoolaiSDK
 * handlers. Logout failures and extend results are not forwarded; they are logged and shown as a
 * short toast on the held activity. Ext-method results are ignored. The error-tip helpers build
 * one message string, log it at error level, and then toast it when the activity is still usable.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.welbelix.fusionsdk.define.FusionErrType;
import com.welbelix.fusionsdk.entity.LoginUserInfo;
import com.welbelix.fusionsdk.listener.FusionSDKListener;
import com.welbelix.fusionsdk.util.MkLog;

public class SDKTankListener implements FusionSDKListener {
    /**
     * 上下文对象
     */
    private Activity _activity;


    /**
     * 构造器
     *
     * @param activity
     */
    public SDKTankListener(Activity activity) {
        this._activity = activity;
    }

    /**
     * 初始化sdk成功回调
     */
    @Override
    public void onInitSuccess(String sdkVersion) {
        // Success passes the version string with code 1 and flag true.
        HoolaiSDK.onSDKInitResult(sdkVersion ,1 ,true);
    }


    /**
     * 初始化sdk失败回调
     */
    @Override
    public void onInitFailed(int errType, int errCode, String errMsg) {
        // Failure passes only the message with code 2 and flag false, so errType and errCode are
        // dropped here.
        HoolaiSDK.onSDKInitResult(errMsg ,2 ,false);
    }

    /**
     * 登录成功回调
     */
    @Override
    public void onLoginSuccess(String creator, LoginUserInfo loginUserInfo) {
        HoolaiSDK.onLoginSuccess(creator, loginUserInfo);
    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFailed(String creator, int errType, int errCode, String errMsg) {
        HoolaiSDK.onLoginFailed(creator ,errType ,errCode ,errMsg);
    }

    /**
     * 登出成功回调
     */
    @Override
    public void onLogoutSuccess() {
        try {
        	HoolaiSDK.onLoginOut();

        } catch (Exception e) {
        	// No SDK error exists here, so fixed type FUSION_ERR and code -1 are shown; catching
        	// keeps the exception from reaching the SDK.
        	showErrTip("onLogoutSuccess失败", FusionErrType.FUSION_ERR, -1, e.getMessage());
        }
    }


    /**
     * 登出失败回调
     */
    @Override
    public void onLogoutFailed(int errType, int errCode, String errMsg) {
        showErrTip("(>_<)调用Logout函数失败", errType, errCode, errMsg);
    }

    /**
     * 支付成功回调
     */
    @Override
    public void onPaySuccess() {
		HoolaiSDK.SDKPaySuccess();
    }

    /**
     * 支付失败回调
     */
    @Override
    public void onPayFailed(int errType, int errCode, String errMsg) {
    	// Only errMsg reaches HoolaiSDK; the error type and code are not passed on.
    	HoolaiSDK.SDKPayFail(errMsg);
    }

    @Override
    public void onCallExtMethodResult(String methodName, boolean success, Object... args) {
        
    }

    /**
     * 退出游戏（确认退出）
     */
    @Override
    public void onExitSuccess() {
    	Log.v("SDKINIT", "onExitSuccess ");
        HoolaiSDK.onExitSuccess();
        // The process ends right after HoolaiSDK.onExitSuccess returns, so that handler must
        // finish its work synchronously.
        System.exit(0);
    }

    @Override
    public void onExtendResult(int type, String content) {
        // Every extend result, whatever its type, goes through the error path, so it is logged at
        // error level and toasted.
        showErrTip("ExtendResult：type=" + type + ",msg=" + content);
    }

    private void showTip(String tip) {
        Toast.makeText(_activity, tip, Toast.LENGTH_SHORT).show();
    }

    private void showErrTip(String tipStart, int errType, int errCode, String errMsg) {
        // Example: tipStart "X", errCode 5, errMsg "m" gives
        // "X：type=<description>,errCode=5,errMsg=m".
        showErrTip(tipStart + "：type=" + FusionErrType.getErrorDesc(errType)
                + ",errCode=" + errCode
                + ",errMsg=" + errMsg);
    }

    private void showErrTip(final String tip) {
        // Logging comes before the activity check, so the message is kept even when no toast can
        // be shown.
        MkLog.e(tip);
        if (_activity != null && !_activity.isFinishing()) {
            try {
                Toast.makeText(_activity, tip, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                MkLog.e(e.getMessage(), e);
            }
        }
    }

}
