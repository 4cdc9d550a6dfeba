/*
 * The constructor stores the context and registers application-wide lifecycle callbacks that keep
 * mCurrentActivity on the resumed activity. Subclasses implement the abstract lifecycle and game
 * calls. For a login they can call tokenVerify off the UI thread, turn the response into a
 * UserInfo with createUsdkUserInfo, store it with setCurrentUser and answer through
 * notifyLoginSuccess or notifyLoginFailed. Each notify method and showMsg posts to a Handler on
 * the main looper, so listeners and toasts run on the UI thread whatever thread calls them. A
 * listener is read when the posted task runs, and a null one at that moment is skipped.
 */
package com.elbeto.sdk.union.bridge;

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

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.OnSdkLoginListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.OnSdkPayListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of a union SDK plug-in. The host creates the plug-in, hands it the game's listeners and
 * forwards the game's calls and activity lifecycle to it; the plug-in answers through the notify
 * methods, which reach the game's listeners on the UI thread.
 */
public abstract class AbsSDKPlugin {
    /**
     * Log tag used by debug.
     */
    private static final String TAG = "UnionSDK";
    /** Meta-data key of the union server's base URL. */
    private static final String SERVER_URL = "union_server_url";

    protected Context mContext;
    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only by the lifecycle callbacks registered in the constructor.
     */
    private Activity mCurrentActivity;
    /**
     * Holds the user last passed to setCurrentUser.
     */
    private UserInfo mCurrentUser;
    private OnSdkLoginListener mOnSdkLoginListener;
    private OnSdkPayListener mOnSdkPayListener;
    private OnSdkLogoutListener mOnSdkLogoutListener;

    /**
     * getApplicationContext is cast to Application, which throws if the context's application
     * context is not one.
     */
    public AbsSDKPlugin(Context context) {
        mContext = context;
        // Follows the activity on screen by itself, since plug-ins need not call the base hooks.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears the field only when the pausing activity is the tracked one, so a pause
                // of A arriving after B resumed leaves B in place.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public abstract void onApplicationCreate(Application application);

    public abstract void onUSDKInit();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onBackPressed(Activity activity);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

    public void setOnSdkLoginListener(OnSdkLoginListener listener) {
        mOnSdkLoginListener = listener;
    }

    public void setOnSdkPayListener(OnSdkPayListener listener) {
        mOnSdkPayListener = listener;
    }

    public void setOnSdkLogoutListener(OnSdkLogoutListener listener) {
        mOnSdkLogoutListener = listener;
    }

    public OnSdkLogoutListener getOnSdkLogoutListener() {
        return mOnSdkLogoutListener;
    }

    /**
     * Asks the union server to verify a login of uid. Blocks, so it runs off the UI thread.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String uid, Hashtable<String, Object> params)
            throws IOException, JSONException {
        // The uid goes first, then each param, with keys and values URL-encoded as UTF-8. Values
        // pass through String.valueOf. For example, uid "u 1" with sign "a&b" gives
        // "uid=u+1&sign=a%26b". Hashtable iteration order is not defined, so the order of the
        // params may vary.
        StringBuilder body = new StringBuilder("uid=").append(URLEncoder.encode(uid, "UTF-8"));
        for (Map.Entry<String, Object> param : params.entrySet()) {
            body.append('&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        Bundle metaData;
        try {
            // The meta-data is read on every call; NameNotFoundException is wrapped so callers
            // deal with IOException alone.
            metaData = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException(e);
        }
        // The request goes to the meta-data base URL with "/verify" appended.
        HttpURLConnection connection = (HttpURLConnection) new URL(metaData.getString(SERVER_URL) + "/verify").openConnection();
        try {
            // Enabling output turns the request into a POST carrying the form body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // HttpURLConnection throws IOException here for an error status, so a server failure
            // reaches the caller as an exception rather than a response.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1.
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8; a body that is not a JSON object throws JSONException.
            return new TokenVerifyResponse(new JSONObject(response.toString("UTF-8")));
        } finally {
            // The connection is disconnected whether the exchange succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Copies only the user id and token from the verified response.
     */
    public UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
        return new UserInfo(resp.getUserId(), resp.getToken());
    }

    public void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    /**
     * The runnable captures userInfo, so the listener gets the object passed in even though
     * delivery happens later.
     */
    public void notifyLoginSuccess(final UserInfo userInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnSdkLoginListener != null) {
                    mOnSdkLoginListener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    public void notifyLoginFailed(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnSdkLoginListener != null) {
                    mOnSdkLoginListener.onLoginFailed(errorMsg);
                }
            }
        });
    }

    public void notifyPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnSdkPayListener != null) {
                    mOnSdkPayListener.onPaySuccess();
                }
            }
        });
    }

    public void notifyPayFailed(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnSdkPayListener != null) {
                    mOnSdkPayListener.onPayFailed(errorMsg);
                }
            }
        });
    }

    public void notifyPayCancel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnSdkPayListener != null) {
                    mOnSdkPayListener.onPayCancel();
                }
            }
        });
    }

    /**
     * The activity on screen, or null when none is.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Starts the app anew from its launcher activity and ends this process.
     */
    public void restartApp(Activity activity) {
        // The launch intent gets CLEAR_TOP and NEW_TASK flags and is started before this activity
        // finishes. killProcess then ends the current process, so the launcher comes up without
        // this process's in-memory state.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    public void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * post always queues, even when called on the UI thread, so posted tasks run later in the
     * order they were posted.
     */
    public void runOnUiThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static class TokenVerifyResponse {
        private final boolean success;
        private final String respMsg;
        private final String userId;
        private final String token;

        TokenVerifyResponse(JSONObject json) {
            // Success requires a code of exactly 0; a missing code defaults to -1 and counts as
            // failure. Missing text fields become empty strings through optString.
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
}
