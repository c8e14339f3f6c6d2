/*
 * Stand-in for com.netease.yofun.external.data.UserInfo (mumu channel SDK): the signed-in
 * channel account.
 */
package com.netease.yofun.external.data;

public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
