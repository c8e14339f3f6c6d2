package com.mk.sdk.entity;

/**
 * One account saved on this device after a login, as listed on the login screen.
 */
public class MkSdkLocalAccountInfo {
    private String account;
    private String password;
    private int loginType;

    public MkSdkLocalAccountInfo(String account, String password, int loginType) {
        this.account = account;
        this.password = password;
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public int getLoginType() {
        return loginType;
    }
}
