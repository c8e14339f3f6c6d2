/*
 * Stand-in for com.netease.yofun.external.HubAction (the mumu channel SDK's result callback;
 * the SDK itself is not available here).
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
    void onInit(int code, String message);

    void onSplash();

    void onLogin(int code, String message, UserInfo info);

    void onPay(int code, String message, PayInfo info);

    void onLogout();

    void onQuit(boolean realQuit);

    void onIsShowingSdkUi(boolean isShowing);
}
