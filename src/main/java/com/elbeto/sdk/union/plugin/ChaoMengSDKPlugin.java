/*
 * Adapts the EgSDK channel SDK to the AbsSDKPlugin contract: activity lifecycle calls are
 * forwarded to EgSDK, login, logout, pay and exit are started in EgSDK, and its callbacks become
 * the base class's notify calls. A login success passes the user id and token to tokenCheck, which
 * verifies them on a worker thread and stores the current user before reporting success. Each role
 * report is cached and then sent to EgSDK. pay() fills any blank server or role field of the
 * PayInfo from that cache, so a role reported before paying covers fields the caller left empty.
 * Logout and account switch both end in the game's logout listener or an app restart.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvadex.union.api.EgSDK;
import com.obvadex.union.api.OnLoginListener;
import com.obvadex.union.api.OnLogoutListener;
import com.obvadex.union.api.OnPayListener;
import com.obvadex.union.api.OnSwitchAccountListener;
import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.util.Hashtable;

import org.json.JSONObject;

public class ChaoMengSDKPlugin extends AbsSDKPlugin {
    private String mProductCode;
    /**
     * The cached role fields are written only by onReportRoleInfo and read only by pay(). They
     * stay null until the first non-null report, and each later report overwrites them.
     */
    private String mCacheServerId;
    private String mCacheServerName;
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheRoleLevel;
    private String mCacheRolePower;
    public ChaoMengSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Application.onCreate runs once in every process of the app, so this check keeps the
        // logout and switch listeners to the process MainProcessUtil reports as the main one.
        if (MainProcessUtil.isMainProcess(application)) {
            //登出监听
            EgSDK.setOnLogoutListener(mOnLogoutListener);
            //切换账号监听
            EgSDK.setOnSwitchAccountListener(mOnSwitchAccountLinstener);
        }
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
        // Each lifecycle override below logs, then passes its arguments unchanged to the EgSDK
        // hook of the matching name.
        EgSDK.onActivityCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
        EgSDK.onActivityStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        EgSDK.onActivityRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
        EgSDK.onActivityPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        EgSDK.onActivityResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
        EgSDK.onActivityStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        EgSDK.onActivityDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
        EgSDK.onActivityNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
        EgSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        debug("onRequestPermissionsResult");
        EgSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 系统返回键
     */
    @Override
    public void onBackPressed(Activity activity) {
        debug("onBackPressed");
        EgSDK.onActivityBackPressed(activity);
    }

    /**
     * login() hands this listener to EgSDK; its success path only starts verification and does not
     * yet report success to the game.
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(Bundle data) {
            // Both values are read from the Bundle as they are, so a missing key gives null, and
            // that null is passed on to tokenCheck.
            String userId = data.getString("key_user_id");
            String token = data.getString("key_token");
            debug("渠道SDK登录成功->userId:" + userId);
            tokenCheck(userId, token);
        }

        @Override
        public void onLoginFailed(String errorMsg) {
            debug("渠道SDK登录失败->errorMsg:" + errorMsg);
            notifyLoginFailed("[渠道]登录失败->errorMsg:" + errorMsg);
        }
    };

    /**
     * Each call starts a new thread, so notifyLoginSuccess and notifyLoginFailed run on that
     * worker thread, not the UI thread.
     */
    private void tokenCheck(final String uid, final String token) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    params.put("token", token);
                    params.put("userid", uid);
                    // A null response, an unsuccessful response and any thrown exception each end
                    // in exactly one notifyLoginFailed.
                    TokenVerifyResponse resp = tokenVerify(getCurrentActivity(), uid, params);
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            UserInfo ui = createUsdkUserInfo(resp);
                            // The user is stored before the success notification, so code reacting
                            // to the notification can already read the current user.
                            setCurrentUser(ui);
                            notifyLoginSuccess(ui);
                        } else {
                            notifyLoginFailed(resp.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败。");
                }
            }
        }).start();
    }

    /**
     * The three EgSDK outcomes map one to one onto the base class notifications; the success
     * Bundle is not read.
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(Bundle data) {
            debug("渠道SDK支付成功");
            notifyPaySuccess();
        }

        @Override
        public void onPayFailed(String errorMsg) {
            debug("渠道SDK支付失败->errorMsg:" + errorMsg);
            notifyPayFailed("[渠道]支付失败->errorMsg:" + errorMsg);
        }

        @Override
        public void onPayCancel() {
            debug("渠道SDK支付取消");
            notifyPayCancel();
        }
    };

    /**
     * Order of preference: tell the game through its logout listener (with null data); failing
     * that, restart the app from the current activity; failing both, only show a message.
     */
    private OnLogoutListener mOnLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout(Bundle data) {
            debug("OnLogoutListener -> onLogout");
            if (getOnSdkLogoutListener() != null) {
                debug("渠道SDK账号登出成功->通知游戏登出");
                getOnSdkLogoutListener().onLogout(null);
            } else {
                if (getCurrentActivity() != null) {
                    debug("渠道SDK账号登出成功，即将重启应用->getOnSdkLogoutListener() is null");
                    restartApp(getCurrentActivity());
                } else {
                    debug("渠道SDK账号登出成功->getOnSdkLogoutListener() is null");
                    showMsg("渠道SDK账号登出成功->游戏未设置登出监听");
                }
            }
        }
    };

    /**
     * An account switch takes the same path as a logout: the game is told to log out rather than
     * being handed the new account.
     */
    private OnSwitchAccountListener mOnSwitchAccountLinstener = new OnSwitchAccountListener() {
        @Override
        public void onSwitchAccount(Bundle data) { // 切換帳號後會收到回調
            debug("OnSwitchAccountListener -> onSwitchAccount");
            data.getString("key_user_id");
            data.getString("key_token");
            if (getOnSdkLogoutListener() != null) {
                debug("渠道SDK账号登出成功->通知游戏登出");
                getOnSdkLogoutListener().onLogout(null);
            } else {
                if (getCurrentActivity() != null) {
                    debug("渠道SDK账号登出成功，即将重启应用->getOnSdkLogoutListener() is null");
                    restartApp(getCurrentActivity());
                } else {
                    debug("渠道SDK账号登出成功->getOnSdkLogoutListener() is null");
                    showMsg("渠道SDK账号登出成功->游戏未设置登出监听");
                }
            }
        }
    };

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        debug("onReportRoleInfo");
        // A null roleInfo is logged and returns at once, so it neither changes the cache nor
        // reaches EgSDK.
        if (roleInfo != null) {
            debug("Wan17SDKPlugin.onReportRoleInfo->" + roleInfo.getType());

            // Every field is copied even when null or empty. For example, a report with a null
            // server name clears the cached name, so a later pay with an empty server name sends
            // "".
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            mCacheRoleLevel = roleInfo.getRoleLevel();
            mCacheRolePower = roleInfo.getRolePower();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId
                        + ",cacheServerName=" + mCacheServerName
                        + ",cacheRoleId=" + mCacheRoleId
                        + ",cacheRoleName=" + mCacheRoleName
                        + ",cacheRoleLevel=" + mCacheRoleLevel
                        + ",cacheRolePower=" + mCacheRolePower);
        } else {
            debug("onReportRoleInfo->" + "roleInfo is null");
            return;
        }

        // Reporting comes after caching, so the cache is updated even when reportRoleInfo returns
        // early or the type is not sent.
        reportRoleInfo(roleInfo);
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        EgSDK.invokeLogin(activity, mOnLoginListener);
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        EgSDK.invokeLogout(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        debug("pay");
        // The order data comes only from this JSON string; an empty or null string fails the
        // payment before EgSDK is called.
        String serverPayData = payInfo.getServerPayData();
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            JSONObject job = new JSONObject(serverPayData);
            // optString yields "" for a missing key. A missing money value therefore makes
            // Integer.parseInt("") throw below, and the catch reports the failure. "money":"600"
            // becomes price 600, and "attach" becomes the order id.
            String money = job.optString("money");
            String ext = job.optString("ext");
            String orderId = job.optString("attach");

            String serverId = "";
            // The same rule is used for all six fields: take the cached value only when the
            // PayInfo value is empty and the cache is not; otherwise take the PayInfo value, or ""
            // if it is null. With PayInfo serverId "" and cache "s1" the result is "s1"; with both
            // null it is "".
            if (TextUtils.isEmpty(payInfo.getServerId()) && !TextUtils.isEmpty(mCacheServerId)) {
                debug("CP支付传的区服id为空，用缓存的区服id代替");
                serverId = mCacheServerId;
            } else {
                serverId = payInfo.getServerId() != null ? payInfo.getServerId() : "";
            }

            String serverName = "";
            if (TextUtils.isEmpty(payInfo.getServerName()) && !TextUtils.isEmpty(mCacheServerName)) {
                debug("CP支付传的区服名为空，用缓存的区服名代替");
                serverName = mCacheServerName;
            } else {
                serverName = payInfo.getServerName() != null ? payInfo.getServerName() : "";
            }

            String roleId = "";
            if (TextUtils.isEmpty(payInfo.getRoleId()) && !TextUtils.isEmpty(mCacheRoleId)) {
                debug("CP支付传的角色id为空，用缓存的角色id代替");
                roleId = mCacheRoleId;
            } else {
                roleId = payInfo.getRoleId() != null ? payInfo.getRoleId() : "";
            }

            String roleName = "";
            if (TextUtils.isEmpty(payInfo.getRoleName()) && !TextUtils.isEmpty(mCacheRoleName)) {
                debug("CP支付传的角色名为空，用缓存的角色名代替");
                roleName = mCacheRoleName;
            } else {
                roleName = payInfo.getRoleName() != null ? payInfo.getRoleName() : "";
            }

            String roleLevel = "";
            if (TextUtils.isEmpty(payInfo.getRoleLevel()) && !TextUtils.isEmpty(mCacheRoleLevel)) {
                debug("CP支付传的角色等级为空，用缓存的角色等级代替");
                roleLevel = mCacheRoleLevel;
            } else {
                roleLevel = payInfo.getRoleLevel() != null ? payInfo.getRoleLevel() : "";
            }

            String rolePower = "";
            if (TextUtils.isEmpty(payInfo.getRolePower()) && !TextUtils.isEmpty(mCacheRolePower)) {
                debug("CP支付传的角色战力为空，用缓存的角色战力代替");
                rolePower = mCacheRolePower;
            } else {
               rolePower = payInfo.getRolePower() != null ? payInfo.getRolePower() : "";
            }

            final com.obvadex.union.api.PayInfo mPayInfo = new com.obvadex.union.api.PayInfo();
            mPayInfo.setPrice(Integer.parseInt(money));
            mPayInfo.setPriceUnit(0);
            mPayInfo.setOrderId(orderId);
            mPayInfo.setServerId(serverId);
            mPayInfo.setServerName(serverName);
            mPayInfo.setRoleId(roleId);
            mPayInfo.setRoleName(roleName);
            mPayInfo.setRoleLevel(roleLevel);
            mPayInfo.setExt1(ext);//扩展参数
            mPayInfo.setExt2("ext2");//扩展参数

            // The result returns asynchronously through mOnPayListener, not through this method.
            EgSDK.invokePay(activity, mPayInfo, mOnPayListener);
        } catch (Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // The exception message is used when there is one; a null or empty message falls back
            // to a generic text.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败.");
        }
    }

    @Override
    public void exit(final Activity activity, final RoleInfo roleInfo, final OnExitListener listener) {
        debug("退出");
        // invokeExit is posted to the UI thread, so exit() may be called from any thread and
        // returns before the exit dialog runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                debug("EgSDK -> invokeExit");
                EgSDK.invokeExit(activity, createExitRoleInfo(roleInfo),new com.obvadex.union.api.OnExitListener() {
                    @Override
                    public void onSdkExit() {
                        debug("EgSDK.exitSdk->onSdkExit");
                        // The caller's listener is optional; with null, the EgSDK exit callback is
                        // only logged.
                        if (listener != null) {
                            listener.onSdkExit();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null role, and EgSDK then receives null. Otherwise five fields are copied
     * as they are, without normalizing them and without role power.
     */
    private com.obvadex.union.api.RoleInfo createExitRoleInfo(RoleInfo roleInfo) {
        if (roleInfo == null) {
            return null;
        }

        com.obvadex.union.api.RoleInfo result = new com.obvadex.union.api.RoleInfo();
        result.setRoleId(roleInfo.getRoleId());
        result.setRoleName(roleInfo.getRoleName());
        result.setRoleLevel(roleInfo.getRoleLevel());
        result.setServerId(roleInfo.getServerId());
        result.setServerName(roleInfo.getServerName());

        return result;
    }

    private void reportRoleInfo(RoleInfo roleInfo) {
        // With no current activity the report is dropped silently, although onReportRoleInfo has
        // already cached the data.
        if (getCurrentActivity() == null) {
            return;
        }

        // Null and empty values are both sent as "", so EgSDK never receives null from this
        // method.
        String serverId = !TextUtils.isEmpty(roleInfo.getServerId()) ? roleInfo.getServerId() : "";
        String serverName = !TextUtils.isEmpty(roleInfo.getServerName()) ? roleInfo.getServerName() : "";
        String roleId = !TextUtils.isEmpty(roleInfo.getRoleId()) ? roleInfo.getRoleId() : "";
        String roleName = !TextUtils.isEmpty(roleInfo.getRoleName()) ? roleInfo.getRoleName() : "";
        String roleLevel = !TextUtils.isEmpty(roleInfo.getRoleLevel()) ? roleInfo.getRoleLevel() : "";
        String rolePower = !TextUtils.isEmpty(roleInfo.getRolePower()) ? roleInfo.getRolePower() : "";

        com.obvadex.union.api.RoleInfo mRoleInfo = new com.obvadex.union.api.RoleInfo();
        mRoleInfo.setRoleId(roleId);
        mRoleInfo.setRoleName(roleName);
        mRoleInfo.setRoleLevel(roleLevel);
        mRoleInfo.setServerId(serverId);
        mRoleInfo.setServerName(serverName);

        // Types 1, 2 and 3 go to create, enter and change respectively; any other type is cached
        // by the caller but never sent to EgSDK.
        int jzType = roleInfo.getType();
        if (jzType == 1) {//创建角色
            EgSDK.onCreateRole(mRoleInfo);
        } else if (jzType == 2) {//进入游戏
            EgSDK.onEnterGame(mRoleInfo);
        } else if (jzType == 3) {//升级
            EgSDK.onRoleInfoChange(mRoleInfo);
        }
    }
}
