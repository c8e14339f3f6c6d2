/*
 * Stand-in for org.cocos2dx.lua.HoolaiSDK, the game's bridge into its Lua scripts (host side):
 * records and prints each call. CALLS holds them in order, e.g. "onLoginOut()".
 */
package org.cocos2dx.lua;

import com.welbelix.fusionsdk.entity.LoginUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HoolaiSDK {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        CALLS.add(call);
        System.out.println("HoolaiSDK." + call);
    }

    public static void onSDKInitResult(String msg, int code, boolean success) {
        record("onSDKInitResult(" + msg + ", " + code + ", " + success + ")");
    }

    public static void onLoginSuccess(String creator, LoginUserInfo loginUserInfo) {
        record("onLoginSuccess(" + creator + ", " + loginUserInfo + ")");
    }

    public static void onLoginFailed(String creator, int errType, int errCode, String errMsg) {
        record("onLoginFailed(" + creator + ", " + errType + ", " + errCode + ", " + errMsg + ")");
    }

    public static void onLoginOut() {
        record("onLoginOut()");
    }

    public static void SDKPaySuccess() {
        record("SDKPaySuccess()");
    }

    public static void SDKPayFail(String errMsg) {
        record("SDKPayFail(" + errMsg + ")");
    }

    public static void onExitSuccess() {
        record("onExitSuccess()");
    }
}
