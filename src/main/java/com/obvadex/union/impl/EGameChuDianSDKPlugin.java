/*
 * Connects the union plugin framework to ChudianSDK. Lifecycle callbacks call super first and then
 * the matching ChudianSDK method. login hands the SDK's uid and token to tokenCheck, which checks
 * them through tokenVerify on a worker thread before it reports a login or an account switch. The
 * role and server fields are shared state: onEnterGame and onRoleInfoChange fill them, and
 * requestPayData, pay and exit read them. Until one of those two methods has run, the fields are
 * still null. SDK logout and account-switch events go to the registered listeners, or restart the
 * app when no listener is set.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.callback.ISdkLoginCallback;
import com.bbbtgo.supersdk.common.callback.ISdkPayCallback;
import com.bbbtgo.supersdk.common.callback.ISdkStateChangeCallback;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.obvadex.union.api.OnExitListener;
import com.obvadex.union.api.PayInfo;
import com.obvadex.union.api.RoleInfo;
import com.obvadex.union.api.UserInfo;
import com.obvadex.union.link.AbsSdkPlugin;

import java.util.Hashtable;

import org.json.JSONObject;

public class EGameChuDianSDKPlugin extends AbsSdkPlugin {

    /**
     * Cached role and server identity. onEnterGame and onRoleInfoChange fill these, turning null
     * or empty values into "".
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String roleLevel;

    public EGameChuDianSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application app) {

    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        ChudianSDK.onActivityCreate(activity);
        // The callback keeps the activity given to this onCreate, and tokenCheck uses that
        // activity for every later account switch.
        ChudianSDK.setStateChangeCallback(new ISdkStateChangeCallback() {
            @Override
            public void onLogout() {
                if(getOnLogoutListener() != null) {
                    debug("getOnLogoutListener--");
                    Bundle bundle = new Bundle();
                    // Empty user id and token tell the logout listener that no user is signed in.
                    bundle.putString("key_user_id", "");
                    bundle.putString("key_token", "");
                    getOnLogoutListener().onLogout(bundle);
                }else{
                    restartApp();
                }
            }
            @Override
            public void onSwitchAccount(String userId, String token) {
                if (getSwitchAccountListener() != null) {
                    // The flag must be set before tokenCheck, so that a successful check goes to
                    // the switch-account listener and not to notifyLoginSuccess.
                    isSwitchAccount = true;
                    tokenCheck(activity, userId, token);
                } else {
                    restartApp();
                }
            }
        });
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // The toast shows at once, while the restart waits 2000 ms on the UI thread, so the
        // message is visible before the process is killed.
        Toast.makeText(mContext, "切换账号成功，正在重启游戏，请稍候~", Toast.LENGTH_SHORT).show();
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the package's own launch intent from the current activity before it
                // finishes every activity and kills the process, so the app comes back up fresh.
                Intent restartIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getCurrentActivity().startActivity(restartIntent);
                finishAllActivitys();
                killProcess();
            }
        }, 2000);
    }

    /**
     * Set to false by login and to true by onSwitchAccount. The verification thread reads it to
     * choose which result path to report.
     */
    private boolean isSwitchAccount;
    /**
     * Runs on a new thread because tokenVerify returns its response synchronously.
     */
    private void tokenCheck(final Activity activity, final String uid, final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The verify call is keyed by createUniqueKey(uid), while the raw uid and the
                    // token travel in the params table.
                    String userid = createUniqueKey(uid);
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    params.put("token", token);
                    params.put("userId", uid);
                    final TokenVerifyResponse resp = tokenVerify(getCurrentActivity(), userid, params);
                    // A null response and a thrown exception both give the generic failure
                    // message. An unsuccessful response shows the server's message and fails login
                    // with that same message.
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            UserInfo ui = createUsdkUserInfo(resp);
                            // The verified user is stored before either notification, so the
                            // switch bundle below can read it back through getCurrentUser.
                            setCurrentUser(ui);
                            if (!isSwitchAccount) {
                                // Called directly on the worker thread, unlike the switch path,
                                // which posts to the UI thread.
                                notifyLoginSuccess(ui);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle data = new Bundle();
                                        data.putString("key_user_id", getCurrentUser().getUserId());
                                        data.putString("key_token", getCurrentUser().getToken());
                                        getSwitchAccountListener().onSwitchAccount(data);
                                    }
                                });
                            }
                        } else {
                            showMsg(resp.getRespMsg());
                            notifyLoginFailed(resp.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败.");
                }

            }
        }).start();
    }

    @Override
    public void login(final Activity activity) {
        // Resets the flag so that a verified login is reported as a login, even if a switch
        // happened earlier.
        isSwitchAccount = false;
        ChudianSDK.login(activity, new ISdkLoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String token, Bundle args) {
                // Login success is not reported here; it waits until tokenCheck has verified the
                // token.
                tokenCheck(activity, uid, token);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                notifyLoginFailed(errorMsg);
            }
        });
    }

    @Override
    public PayResponse requestPayData(PayInfo payInfo) {
        payInfo.setServerName(serverName);
        payInfo.setServerId(serverId);
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleLevel(roleLevel);
        return super.requestPayData(payInfo);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // serverPayData must be JSON with the keys orderId, price, productName and ext. When it is
        // empty, nothing happens and no pay callback fires.
        String serverPayData = payInfo.getServerPayData();
        if (!TextUtils.isEmpty(serverPayData)) {
            try {
                JSONObject jsonObject = new JSONObject(serverPayData);
                String orderId = jsonObject.getString("orderId");
                String price = jsonObject.getString("price");
                String productName = jsonObject.getString("productName");
                String ext = jsonObject.getString("ext");
                PayInfoBean payInfoBean = new PayInfoBean();
                // price is an integer string in fen. For example, "600" becomes 600 fen, which is
                // 6.00 in the main unit. A value such as "6.00" makes Integer.valueOf throw, and
                // the catch below reports that as a pay failure.
                payInfoBean.setPrice(Integer.valueOf(price));
                payInfoBean.setMoneyUnit(PayInfoBean.MoneyUnit.Fen);
                payInfoBean.setOrderId(orderId);
                payInfoBean.setServerId(serverId);
                payInfoBean.setServerName(serverName);
                payInfoBean.setRoleId(roleId);
                payInfoBean.setRoleName(roleName);
                payInfoBean.setRoleLevel(roleLevel);
                payInfoBean.setProductName(productName);
                payInfoBean.setExt1(ext);
                // Each SDK result maps directly to one notify call: success, failure with the SDK
                // message, or cancel.
                ChudianSDK.pay(activity, payInfoBean, new ISdkPayCallback() {
                    @Override
                    public void onPaySuccess() {
                        notifyPaySuccess();
                    }

                    @Override
                    public void onPayFailed(String errorMsg) {
                        notifyPayFailed(errorMsg);
                    }

                    @Override
                    public void onPayCancel() {
                        notifyPayCancel();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                notifyPayFailed("支付失败.");
            }

        }

    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        // Empty or null values are stored as "", so the SDK beans and pay requests get "" rather
        // than null once this has run.
        roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? "" : roleInfo.getRoleId();
        roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? "" : roleInfo.getRoleName();
        serverId = TextUtils.isEmpty(roleInfo.getServerId()) ? "" : roleInfo.getServerId();
        serverName = TextUtils.isEmpty(roleInfo.getServerName()) ? "" : roleInfo.getServerName();
        roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? "" : roleInfo.getRoleLevel();

        RoleInfoBean mRoleInfoBean = new RoleInfoBean();
        mRoleInfoBean.setRoleId(roleId);
        mRoleInfoBean.setRoleName(roleName);
        mRoleInfoBean.setRoleLevel(roleLevel);
        mRoleInfoBean.setServerId(serverId);
        // The role power is always sent as the fixed value "1000".
        mRoleInfoBean.setRolePower("1000");
        mRoleInfoBean.setServerName(serverName);
        ChudianSDK.setRoleInfo(mRoleInfoBean, false);
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        roleId = TextUtils.isEmpty(roleInfo.getRoleId()) ? "" : roleInfo.getRoleId();
        roleName = TextUtils.isEmpty(roleInfo.getRoleName()) ? "" : roleInfo.getRoleName();
        serverId = TextUtils.isEmpty(roleInfo.getServerId()) ? "" : roleInfo.getServerId();
        serverName = TextUtils.isEmpty(roleInfo.getServerName()) ? "" : roleInfo.getServerName();
        roleLevel = TextUtils.isEmpty(roleInfo.getRoleLevel()) ? "" : roleInfo.getRoleLevel();

        RoleInfoBean mRoleInfoBean = new RoleInfoBean();
        mRoleInfoBean.setRoleId(roleId);
        mRoleInfoBean.setRoleName(roleName);
        mRoleInfoBean.setRoleLevel(roleLevel);
        mRoleInfoBean.setServerId(serverId);
        mRoleInfoBean.setRolePower("1000");
        mRoleInfoBean.setServerName(serverName);
        ChudianSDK.setRoleInfo(mRoleInfoBean, false);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        // Builds the bean from the cached fields; the roleInfo argument is not read.
        RoleInfoBean mRoleInfoBean = new RoleInfoBean();
        mRoleInfoBean.setRoleId(roleId);
        mRoleInfoBean.setRoleName(roleName);
        mRoleInfoBean.setRoleLevel(roleLevel);
        mRoleInfoBean.setServerId(serverId);
        mRoleInfoBean.setRolePower("1000");
        mRoleInfoBean.setServerName(serverName);
        ChudianSDK.exit(activity, mRoleInfoBean);
        if (onExitListener != null) {
            // onSdkExit is called as soon as ChudianSDK.exit returns, without waiting for any SDK
            // result.
            onExitListener.onSdkExit();
        }
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle hook below runs the base class's handling first and then passes the same
        // event on to ChudianSDK.
        super.onStart(activity);
        ChudianSDK.onActivityStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        ChudianSDK.onActivityResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        ChudianSDK.onActivityRestart(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        super.onBackPressed(activity);
        ChudianSDK.onActivityBackPressed(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        ChudianSDK.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        ChudianSDK.onActivityPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        ChudianSDK.onActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        ChudianSDK.onActivityDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Passes activity results on unchanged, so the SDK can handle results from screens it
        // started.
        ChudianSDK.onActivityResult(activity, requestCode, resultCode, data);
    }
}
