/*
 * Single-method callback carrying the user's accept or reject privacy decision.
 */
package com.elbeto.sdk.union.plugin;

public interface PrivacyCallback {
    //是否同意隐私政策,true为同意 false为拒绝
    void agreePrivacy(boolean isAgree);
}
