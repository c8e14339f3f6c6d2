/*
 * Supplies empty bodies for the init, splash, login, pay, logout and quit callbacks so subclasses
 * override only what they need; being abstract, it leaves other HubAction methods, such as
 * onIsShowingSdkUi, to subclasses.
 */
package com.welbelix.fusionsdk.adapter;

import android.support.annotation.NonNull;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class HubActionAdapter implements HubAction {
    @Override
    public void onInit(int code, String message){}
    @Override
    public void onSplash(){}
    @Override
    public void onLogin(int code, String message, @NonNull UserInfo info){}
    @Override
    public void onPay(int code, String message, @NonNull PayInfo info){
    }
    @Override
    public void onLogout(){}
    @Override
    public void onQuit(boolean realQuit){
    }
}
