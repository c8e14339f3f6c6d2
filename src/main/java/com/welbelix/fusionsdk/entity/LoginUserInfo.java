/*
 * Immutable pair of channel user id and token. getApiLoginAccount builds it, and the listener
 * receives it in onLoginSuccess.
 */
package com.welbelix.fusionsdk.entity;

/**
 * 渠道登录成功后交给游戏的账号信息
 */
public class LoginUserInfo {
    private String userId;
    private String token;

    /**
     * Either value may be null when the channel's account map lacked that key.
     */
    public LoginUserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginUserInfo{user_id=" + userId + ", token=" + token + "}";
    }
}
