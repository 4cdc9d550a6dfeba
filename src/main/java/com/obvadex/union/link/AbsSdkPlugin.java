/*
 * Provides the base that each channel plug-in extends, plus the shared services EgSDK and the
 * proxy application depend on. EgSDK forwards lifecycle, login, pay and exit calls here;
 * subclasses must supply login, pay and exit and report results through the notify methods, which
 * post to the game's listeners on the main thread. The plug-in also places orders and verifies
 * logins by posting URL-encoded forms to the server named in the meta-data and reading a JSON
 * reply. A static list of live activities, filled once the proxy application registers its
 * callbacks, backs getCurrentActivity and finishAllActivitys.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnSwitchAccountListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a channel plug-in behind EgSDK. EgSDK creates one from the class named by the
 * application meta-data and routes the game's calls to it; the plug-in reports back through the
 * notify methods, which reach the game's listeners on the UI thread.
 */
public abstract class AbsSdkPlugin {
    /**
     * Tag of every message written by debug.
     */
    private static final String TAG = "EgSDK";
    /** Meta-data key of the EgSDK server's base URL. */
    private static final String SERVER_URL = "egsdk_server_url";

    /** The app's live activities, oldest first; filled by trackActivities. */
    private static List<Activity> sActivities = new ArrayList<Activity>();

    /**
     * EgSDK passes the application context; it is used for meta-data lookups, the package name and
     * toasts.
     */
    protected Context mContext;
    /**
     * Bound to the main looper explicitly, so a plug-in built on any thread still posts to the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set per call by EgSDK; the notify methods read it when their runnable runs, and a result
     * with no listener is dropped.
     */
    private OnLoginListener mLoginListener;
    private OnPayListener mPayListener;
    /**
     * Cleared by logout and otherwise changed only through setCurrentUser.
     */
    private UserInfo mCurrentUser;

    public AbsSdkPlugin(Context context) {
        mContext = context;
    }

    /**
     * Keeps the list of the app's live activities from now on; the proxy application calls it
     * when it is created, before any activity, the splash included.
     */
    static void trackActivities(Application application) {
        // A fresh list replaces the static one, so getCurrentActivity and finishAllActivitys only
        // see activities created after this call.
        final List<Activity> activities = new ArrayList<Activity>();
        sActivities = activities;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended on creation, so the last element is the newest live activity.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal happens on destroy, not on finish, so a finishing activity stays listed
                // until it is destroyed.
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * A string value of the application's meta-data, or null when the key is not there.
     */
    public static String getMetaData(Context context, String key) {
        // The meta-data bundle is read from the package's application info. A missing package
        // gives null, and Bundle.getString also gives null when the key holds a non-string value
        // such as an integer.
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData != null ? metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * EgSDK calls this once, right after construction.
     */
    public void onApplicationCreate(Application app) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed(Activity activity) {
    }

    /**
     * Must report its outcome through notifyLoginSuccess or notifyLoginFailed.
     */
    public abstract void login(Activity activity);

    /**
     * Drops the current user and tells the logout listener, with an empty user id and token.
     */
    public void logout(Activity activity) {
        // The user is cleared before the listener runs. The listener is looked up in EgSDK at call
        // time, and when none is set only the user is cleared.
        setCurrentUser(null);
        final OnLogoutListener listener = getOnLogoutListener();
        if (listener != null) {
            // Posted even when already on the UI thread, so the listener runs after logout has
            // returned.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", "");
                    bundle.putString("key_token", "");
                    listener.onLogout(bundle);
                }
            });
        }
    }

    /**
     * EgSDK calls this on the UI thread once serverPayData is set; the outcome goes through
     * notifyPaySuccess, notifyPayFailed or notifyPayCancel.
     */
    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener);

    public void onCreateRole(RoleInfo roleInfo) {
    }

    public void onEnterGame(RoleInfo roleInfo) {
    }

    public void onRoleInfoChange(RoleInfo roleInfo) {
    }

    /**
     * Places the order with the EgSDK server. Blocks, so it runs off the UI thread; a failure of
     * any kind comes back as an unsuccessful response with its reason.
     */
    public PayResponse requestPayData(PayInfo payInfo) {
        // The map is a HashMap, so field order in the form body is not fixed. Numbers become
        // decimal text in post; for example, a price of 600 is sent as price=600.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("price", payInfo.getPrice());
        params.put("priceUnit", payInfo.getPriceUnit());
        params.put("orderId", payInfo.getOrderId());
        params.put("serverId", payInfo.getServerId());
        params.put("serverName", payInfo.getServerName());
        params.put("roleId", payInfo.getRoleId());
        params.put("roleName", payInfo.getRoleName());
        params.put("roleLevel", payInfo.getRoleLevel());
        params.put("ext1", payInfo.getExt1());
        params.put("ext2", payInfo.getExt2());
        try {
            JSONObject json = post("/order", params);
            JSONObject payData = json.optJSONObject("payData");
            // Success needs code 0 and a payData object. A missing code reads as -1 and fails, and
            // a missing msg reads as an empty string. For example, a reply of code 0 with no
            // payData is unsuccessful and carries the server's msg.
            return new PayResponse(json.optInt("code", -1) == 0 && payData != null, json.optString("msg"),
                    payData != null ? payData.toString() : null);
        } catch (Exception e) {
            debug("requestPayData->" + e);
            return new PayResponse(false, "下单失败.", null);
        }
    }

    /**
     * Asks the EgSDK server to verify a channel login for uid. Blocks, so it runs off the UI
     * thread.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String uid, Map<String, Object> params)
            throws IOException, JSONException {
        // The copy leaves the caller's map untouched, and uid overrides any uid key already in
        // params.
        Map<String, Object> body = new HashMap<String, Object>(params);
        body.put("uid", uid);
        // Unlike requestPayData, errors are thrown to the caller here.
        return new TokenVerifyResponse(post("/verify", body));
    }

    private JSONObject post(String path, Map<String, Object> params) throws IOException, JSONException {
        // Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8 and null
        // values sent as empty. For example, roleName "Lin Li" and a null ext1 become
        // roleName=Lin+Li&ext1=, in map order.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String value = param.getValue() != null ? String.valueOf(param.getValue()) : "";
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // The path is appended to the meta-data base URL as it stands.
        HttpURLConnection connection = (HttpURLConnection) new URL(getMetaData(mContext, SERVER_URL) + path).openConnection();
        try {
            // With output enabled, writing the body turns HttpURLConnection's default GET into a
            // POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws an IOException, so error bodies are
            // never parsed.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until end of stream, buffering the whole reply in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            // The reply must be a single JSON object, or JSONException is thrown.
            return new JSONObject(response.toString("UTF-8"));
        } finally {
            // Runs on success and failure alike.
            connection.disconnect();
        }
    }

    /**
     * The key EgSDK knows a channel user by: the app's package name, "_", the channel uid.
     */
    public String createUniqueKey(String uid) {
        // For package pkg and uid 1234 this gives pkg_1234.
        return mContext.getPackageName() + "_" + uid;
    }

    public UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
        // Fields missing from the verify reply come through as empty strings, not null.
        return new UserInfo(resp.getUserId(), resp.getToken());
    }

    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    public UserInfo getCurrentUser() {
        return mCurrentUser;
    }

    public void setLoginListener(OnLoginListener listener) {
        mLoginListener = listener;
    }

    public void setPayListener(OnPayListener listener) {
        mPayListener = listener;
    }

    /**
     * Read from EgSDK on every call, so a listener set after the plug-in was created is still
     * found.
     */
    public OnLogoutListener getOnLogoutListener() {
        return EgSDK.getOnLogoutListener();
    }

    public OnSwitchAccountListener getSwitchAccountListener() {
        return EgSDK.getOnSwitchAccountListener();
    }

    /**
     * The listener and userInfo are read when the runnable runs on the UI thread. The bundle uses
     * the same two keys that logout and OnLoginListener use.
     */
    public void notifyLoginSuccess(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginListener != null) {
                    Bundle data = new Bundle();
                    data.putString("key_user_id", userInfo.getUserId());
                    data.putString("key_token", userInfo.getToken());
                    mLoginListener.onLoginSuccess(data);
                }
            }
        });
    }

    public void notifyLoginFailed(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoginListener != null) {
                    mLoginListener.onLoginFailed(errorMsg);
                }
            }
        });
    }

    /**
     * The game always receives an empty bundle on success.
     */
    public void notifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayListener != null) {
                    mPayListener.onPaySuccess(new Bundle());
                }
            }
        });
    }

    public void notifyPayFailed(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayListener != null) {
                    mPayListener.onPayFailed(errorMsg);
                }
            }
        });
    }

    public void notifyPayCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPayListener != null) {
                    mPayListener.onPayCancel();
                }
            }
        });
    }

    /**
     * The activity on top of the app's stack, or null when none is alive.
     */
    public Activity getCurrentActivity() {
        // Returns the most recently created activity that is not yet destroyed; before
        // trackActivities has run the list is empty, so the result is null.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Posted so it can be called from worker threads; the toast uses mContext, the application
     * context.
     */
    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always posts, even on the UI thread, so the runnable runs after the current message.
     */
    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds.
     */
    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Finishes every live activity of the app, the splash included.
     */
    public static void finishAllActivitys() {
        // Iterates over a copy so that removals made by the destroy callback cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            activity.finish();
        }
        // Emptied at once, so getCurrentActivity returns null even before the finished activities
        // are destroyed.
        sActivities.clear();
    }

    public static void killProcess() {
        // Ends this process immediately.
        Process.killProcess(Process.myPid());
    }

    /**
     * The server's answer to tokenVerify: success only when code is 0, a missing code counting as
     * -1, and missing text fields reading as empty strings.
     */
    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String userId;
        private final String token;

        TokenVerifyResponse(JSONObject json) {
            success = json.optInt("code", -1) == 0;
            respMsg = json.optString("msg");
            userId = json.optString("userId");
            token = json.optString("token");
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * The outcome of requestPayData; serverPayData is null whenever the order could not be read,
     * and message carries the server's msg or the fixed failure text.
     */
    public static class PayResponse {
        private final boolean success;
        private final String message;
        private final String serverPayData;

        PayResponse(boolean success, String message, String serverPayData) {
            this.success = success;
            this.message = message;
            this.serverPayData = serverPayData;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        /**
         * The order as JSON: orderId, price in fen as a whole number, productName, ext.
         */
        public String getServerPayData() {
            return serverPayData;
        }
    }
}
