/*
 * Routes the game's calls to one channel plug-in per process. The first call that brings an
 * activity creates that plug-in by reflection from the application meta-data, and every later
 * lifecycle, login, pay and exit call is forwarded to it. The logout and switch-account listeners
 * live here as static fields, so they can be set before the plug-in exists, and the plug-in reads
 * them back when it reports. Paying is split in two: the order is placed with the EgSDK server on
 * a new thread, then the channel pays on the UI thread with the server's data. Role calls carry no
 * activity, so they are dropped until the plug-in exists.
 */
package com.obvadex.union.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvadex.union.link.AbsSdkPlugin;

/**
 * The game's entry to EgSDK. Every call goes to one channel plug-in, the AbsSdkPlugin class that
 * the application meta-data "egsdk_sdk_plugin" names; it is created on the first call that brings
 * an activity. Listeners set before that are kept.
 */
public final class EgSDK {
    /**
     * Null until getPlugin first runs, then the same instance for the rest of the process.
     */
    private static AbsSdkPlugin sPlugin;
    /**
     * Read back by AbsSdkPlugin through the getters at the moment it notifies, so setting one
     * later still takes effect.
     */
    private static OnLogoutListener sOnLogoutListener;
    private static OnSwitchAccountListener sOnSwitchAccountListener;

    private EgSDK() {
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The plug-in receives
     * the application context, not the activity. If construction throws, sPlugin stays null and
     * the next call tries again; reflective failures surface as IllegalStateException.
     */
    private static synchronized AbsSdkPlugin getPlugin(Activity activity) {
        if (sPlugin == null) {
            String className = AbsSdkPlugin.getMetaData(activity, "egsdk_sdk_plugin");
            try {
                sPlugin = (AbsSdkPlugin) Class.forName(className).getConstructor(Context.class)
                        .newInstance(activity.getApplicationContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("EgSDK plug-in " + className + " cannot be created", e);
            }
            // Runs once, right after construction and before the call that triggered creation is
            // forwarded, with the application of that first activity.
            sPlugin.onApplicationCreate(activity.getApplication());
        }
        return sPlugin;
    }

    public static void setOnLogoutListener(OnLogoutListener listener) {
        sOnLogoutListener = listener;
    }

    public static OnLogoutListener getOnLogoutListener() {
        return sOnLogoutListener;
    }

    public static void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
        sOnSwitchAccountListener = listener;
    }

    public static OnSwitchAccountListener getOnSwitchAccountListener() {
        return sOnSwitchAccountListener;
    }

    /**
     * Any lifecycle call can be the one that creates the plug-in, so onCreate may be the first
     * method the plug-in sees after onApplicationCreate.
     */
    public static void onActivityCreate(Activity activity) {
        getPlugin(activity).onCreate(activity);
    }

    public static void onActivityStart(Activity activity) {
        getPlugin(activity).onStart(activity);
    }

    public static void onActivityRestart(Activity activity) {
        getPlugin(activity).onRestart(activity);
    }

    public static void onActivityResume(Activity activity) {
        getPlugin(activity).onResume(activity);
    }

    public static void onActivityPause(Activity activity) {
        getPlugin(activity).onPause(activity);
    }

    public static void onActivityStop(Activity activity) {
        getPlugin(activity).onStop(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        getPlugin(activity).onDestroy(activity);
    }

    public static void onActivityNewIntent(Activity activity, Intent intent) {
        getPlugin(activity).onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getPlugin(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getPlugin(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onActivityBackPressed(Activity activity) {
        getPlugin(activity).onBackPressed(activity);
    }

    public static void invokeLogin(Activity activity, OnLoginListener listener) {
        AbsSdkPlugin plugin = getPlugin(activity);
        // Set before login so that results the plug-in posts reach this listener; the next
        // invokeLogin replaces it.
        plugin.setLoginListener(listener);
        plugin.login(activity);
    }

    public static void invokeLogout(Activity activity) {
        getPlugin(activity).logout(activity);
    }

    /**
     * Places the order with the EgSDK server off the UI thread; when the server takes it, its pay
     * data goes on the PayInfo and the plug-in pays on the UI thread, else the listener is told
     * that the payment failed.
     */
    public static void invokePay(final Activity activity, final PayInfo payInfo, OnPayListener listener) {
        final AbsSdkPlugin plugin = getPlugin(activity);
        // Each call replaces the pay listener, so notifications from here on go to this one.
        plugin.setPayListener(listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // requestPayData blocks on the network, hence the worker thread; it reports
                // failures as an unsuccessful response instead of throwing.
                AbsSdkPlugin.PayResponse resp = plugin.requestPayData(payInfo);
                if (!resp.isSuccess()) {
                    // notifyPayFailed posts to the UI thread itself, so the listener is not called
                    // on this worker.
                    plugin.notifyPayFailed(resp.getMessage());
                    return;
                }
                // The plug-in's pay reads the server's order from payInfo, so it must be stored
                // before pay is posted.
                payInfo.setServerPayData(resp.getServerPayData());
                // Hands the channel call back to the main thread; pay never runs on the worker.
                plugin.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        plugin.pay(activity, payInfo);
                    }
                });
            }
        }).start();
    }

    public static void invokeExit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        // The exit listener goes straight to the plug-in and is not kept here.
        getPlugin(activity).exit(activity, roleInfo, listener);
    }

    public static void onCreateRole(RoleInfo roleInfo) {
        // These calls have no activity to create the plug-in with, so before the first activity
        // call they do nothing.
        if (sPlugin != null) {
            sPlugin.onCreateRole(roleInfo);
        }
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        if (sPlugin != null) {
            sPlugin.onEnterGame(roleInfo);
        }
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        if (sPlugin != null) {
            sPlugin.onRoleInfoChange(roleInfo);
        }
    }
}
