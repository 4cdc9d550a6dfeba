package com.elbeto.sdk.union.bridge;

/**
 * The user as the union server verified it.
 */
public class UserInfo {
    private final String userId;
    private final String token;

    /**
     * From createUsdkUserInfo, missing reply fields arrive here as "" rather than null.
     */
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
