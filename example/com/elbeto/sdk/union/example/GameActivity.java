/*
 * Connects the example game to the union plug-in. onCreate builds the plug-in, runs its
 * application and init hooks, then installs login, pay and logout listeners, and only then passes
 * its own onCreate on. Each listener turns the callback it receives into one text line in results.
 * Every later lifecycle callback, new intent, activity result and permission result goes to the
 * plug-in after the framework's own handling. Back presses are the one exception: the plug-in
 * hears them first. A driver such as UnionExample reads results to see what came back.
 */
package com.elbeto.sdk.union.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbeto.sdk.union.api.OnSdkLoginListener;
import com.elbeto.sdk.union.api.OnSdkLogoutListener;
import com.elbeto.sdk.union.api.OnSdkPayListener;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.elbeto.sdk.union.plugin.ChaoMengSDKPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game's launch activity, which also plays the union host: it creates
 * ChaoMengSDKPlugin, hands it the game's listeners and forwards its lifecycle to it. Every result
 * that reaches the game's listeners is kept as a line in results.
 */
public class GameActivity extends Activity {
    /**
     * Lines are appended in the order callbacks arrive; UnionExample compares its size before and
     * after each step to spot a new result.
     */
    public final List<String> results = new ArrayList<String>();
    public ChaoMengSDKPlugin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any other step, because every lifecycle override below dereferences plugin
        // and would throw if it were still null.
        plugin = new ChaoMengSDKPlugin(this);
        plugin.onApplicationCreate(getApplication());
        plugin.onUSDKInit();
        // The listeners are set before plugin.onCreate, so a result the plug-in produces during or
        // after its onCreate already has a listener to reach.
        plugin.setOnSdkLoginListener(new OnSdkLoginListener() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                results.add("login: userId=" + userInfo.getUserId() + " token=" + userInfo.getToken());
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                results.add("login failed: " + errorMsg);
            }
        });
        plugin.setOnSdkPayListener(new OnSdkPayListener() {
            @Override
            public void onPaySuccess() {
                results.add("pay: paid");
            }

            @Override
            public void onPayFailed(String errorMsg) {
                results.add("pay failed: " + errorMsg);
            }

            @Override
            public void onPayCancel() {
                results.add("pay: cancelled");
            }
        });
        plugin.setOnSdkLogoutListener(new OnSdkLogoutListener() {
            @Override
            public void onLogout(Bundle data) {
                // The Bundle goes through string concatenation, so a null data prints as "logout:
                // data=null".
                results.add("logout: data=" + data);
            }
        });
        plugin.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        plugin.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugin.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plugin.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        plugin.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plugin.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        plugin.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The plug-in hears the back press before super, which may finish the activity.
        plugin.onBackPressed(this);
        super.onBackPressed();
    }
}
