/*
 * Listener handed to AbsSDKPlugin.exit alongside the activity and role.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
