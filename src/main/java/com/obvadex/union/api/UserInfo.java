package com.obvadex.union.api;

/**
 * The user as the EgSDK server verified it.
 */
public class UserInfo {
    /**
     * Both fields are fixed at construction; a different user needs a new UserInfo.
     */
    private final String userId;
    private final String token;

    public UserInfo(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
