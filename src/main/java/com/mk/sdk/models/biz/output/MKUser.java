package com.mk.sdk.models.biz.output;

/**
 * The logged-in user handed to the game through loginSuccess and returned by MkSDK.getCurrentUser.
 */
public class MKUser {
    private String userId = "";
    private String username = "";
    private String token = "";

    public MKUser() {
    }

    public MKUser(String userId, String username, String token) {
        this.userId = userId;
        this.username = username;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
