// Stand-in for the channel SDK (outside code, a sign-in and billing service, not to be had here).
// Login signs in a local guest with a fresh token; pay answers unpaid unless a test's own call
// lets it pay; the channel's account screen is the kept state callback, which a test can fire.
package com.bbbtgo.supersdk.common.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.callback.OnPrivacyListener;

import java.util.UUID;

public class ChudianSDK {
    private static final String TAG = "ChudianSDK";

    private static Context sContext;
    private static ISdkStateChangeCallback sStateChangeCallback;
    private static RoleInfoBean sRoleInfo;
    private static RoleInfoBean sExitRoleInfo;
    private static PayInfoBean sPayInfo;
    private static boolean sPays;

    static void init(Context context) {
        sContext = context;
    }

    /**
     * Signs in the app's guest, made once and kept, with a fresh token.
     */
    public static void login(Activity activity, ISdkLoginCallback callback) {
        if (activity.isFinishing()) {
            callback.onLoginFailed("no game screen to sign in on");
            return;
        }
        SharedPreferences preferences = sContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = preferences.getString("guest_uid", null);
        if (uid == null) {
            uid = "guest" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            preferences.edit().putString("guest_uid", uid).apply();
        }
        callback.onLoginSuccess(uid, UUID.randomUUID().toString(), new Bundle());
    }

    public static void pay(Activity activity, PayInfoBean payInfo, ISdkPayCallback callback) {
        sPayInfo = payInfo;
        if (sPays) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailed("unpaid");
        }
    }

    public static void setRoleInfo(RoleInfoBean roleInfo, boolean isCreateRole) {
        sRoleInfo = roleInfo;
    }

    /**
     * Takes the role the game leaves with and closes the game's activity.
     */
    public static void exit(Activity activity, RoleInfoBean roleInfo) {
        sExitRoleInfo = roleInfo;
        activity.finish();
    }

    public static void showPrivacyDialog(Activity activity, final OnPrivacyListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Agree to the privacy policy to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDisagree();
                    }
                })
                .show();
    }

    public static void setStateChangeCallback(ISdkStateChangeCallback callback) {
        sStateChangeCallback = callback;
    }

    public static void onActivityCreate(Activity activity) {
        log("onActivityCreate", activity);
    }

    public static void onActivityStart(Activity activity) {
        log("onActivityStart", activity);
    }

    public static void onActivityRestart(Activity activity) {
        log("onActivityRestart", activity);
    }

    public static void onActivityResume(Activity activity) {
        log("onActivityResume", activity);
    }

    public static void onActivityPause(Activity activity) {
        log("onActivityPause", activity);
    }

    public static void onActivityStop(Activity activity) {
        log("onActivityStop", activity);
    }

    public static void onActivityDestroy(Activity activity) {
        log("onActivityDestroy", activity);
    }

    public static void onActivityBackPressed(Activity activity) {
        log("onActivityBackPressed", activity);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        log("onActivityNewIntent", activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode, activity);
    }

    private static void log(String event, Activity activity) {
        Log.d(TAG, event + " " + activity.getClass().getSimpleName());
    }

    /** For a test's own call only: lets pay succeed instead of answering unpaid. */
    public static void setPays(boolean pays) {
        sPays = pays;
    }

    /** The account screen's callback, for a test to fire as the channel would. */
    public static ISdkStateChangeCallback getStateChangeCallback() {
        return sStateChangeCallback;
    }

    public static Context getContext() {
        return sContext;
    }

    public static RoleInfoBean getRoleInfo() {
        return sRoleInfo;
    }

    public static RoleInfoBean getExitRoleInfo() {
        return sExitRoleInfo;
    }

    public static PayInfoBean getPayInfo() {
        return sPayInfo;
    }
}
