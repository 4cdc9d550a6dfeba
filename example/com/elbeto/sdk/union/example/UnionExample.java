/*
 * Runs the example end to end under Robolectric. It takes the port from the app's meta-data URL
 * and starts a local union server on it. It launches the launcher activity, accepts its dialog and
 * follows the started intent into GameActivity. It then answers the privacy prompt and drives
 * login, three role reports, a payment, logout and exit through the plug-in, printing the channel
 * SDK's state along the way. await is what keeps the steps in step: it polls GameActivity.results
 * while idling the main looper. The shown counter carries across calls, so each result is printed
 * exactly once.
 */
package com.elbeto.sdk.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.plugin.PrivacyCallback;
import com.elbeto.sdk.union.plugin.dialog.XLPrivacyDialog;
import com.elbeto.sdk.union.plugin.utils.ResUtil;
import com.elbeto.sdk.union.plugin.utils.SDKConfig;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.server.UnionServerStandIn;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way it runs, with Robolectric as the Android host and GameActivity as the
 * game and union host, against the union-server stand-in; prints one line per result that comes
 * back. Run it with: mvn -q test -Dtest=UnionExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {
    private GameActivity game;
    /**
     * Index of the next line of game.results still to print; only await advances it.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // URL.getPort returns -1 when the meta-data URL names no explicit port.
        int port = new URL(AbsSdkPlugin.getMetaData(app, "egsdk_server_url")).getPort();
        UnionServerStandIn server = new UnionServerStandIn(port);
        try {
            // 1. The launcher activity, as Android starts it; the channel SDK got its context
            // from the proxy application already.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher class comes from the launch intent and is loaded reflectively;
            // asSubclass throws ClassCastException if it is not an Activity. setup() takes it
            // through create, start and resume.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            print("channel SDK context: " + ChudianSDK.getContext().getClass().getSimpleName());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the tasks queued on the main looper, so everything the click triggered has
            // happened before the started intent is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the intent the splash started off the shadow's queue; it is then used to start
            // GameActivity itself.
            Intent started = shadowOf(splash).getNextStartedActivity();
            print("privacy agreed, started " + started.getComponent().getShortClassName() + ", splash finishing=" + splash.isFinishing());

            // 2. The game activity, which creates ChaoMengSDKPlugin as the union host would, and
            // the startup privacy prompt.
            game = Robolectric.buildActivity(GameActivity.class, started).setup().get();
            privacyPrompt();

            // 3. Login through the whole chain.
            game.plugin.login(game);
            await();

            // 4. Role reports, then a payment with no role fields.
            for (int type = 1; type <= 3; type++) {
                RoleInfo role = new RoleInfo();
                role.setType(type);
                role.setServerId("1001");
                role.setServerName("S1 Dawn");
                role.setRoleId("r-42");
                role.setRoleName("Lin");
                role.setRoleLevel(String.valueOf(9 + type));
                role.setRolePower("5300");
                game.plugin.onReportRoleInfo(role);
            }
            RoleInfoBean reported = ChudianSDK.getRoleInfo();
            print("channel role: " + reported.getServerId() + "/" + reported.getServerName() + "/" + reported.getRoleId()
                    + "/" + reported.getRoleName() + "/level " + reported.getRoleLevel());
            PayInfo payInfo = new PayInfo();
            // Money is 600 in fen. No role field is set on payInfo, so the role printed for the
            // channel order shows what was filled in.
            payInfo.setServerPayData("{\"money\":\"600\",\"ext\":\"gems-60\",\"attach\":\"cp-order-7\"}");
            game.plugin.pay(game, payInfo);
            await();
            PayInfoBean paid = ChudianSDK.getPayInfo();
            print("channel pay order: " + paid.getOrderId() + " " + paid.getPrice() + " " + paid.getMoneyUnit() + " "
                    + paid.getProductName() + " ext1=" + paid.getExt1() + " role " + paid.getServerId() + "/"
                    + paid.getServerName() + "/" + paid.getRoleId() + "/" + paid.getRoleName() + "/level " + paid.getRoleLevel());

            // 5. Logout, then exit.
            game.plugin.logout(game);
            await();
            // Exit gets no role and no listener; idling the looper lets any posted close run
            // before isFinishing is read.
            game.plugin.exit(game, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            print("exit: channel SDK closed the game activity=" + game.isFinishing());
        } finally {
            // In finally, so the server is stopped even when a step throws.
            server.stop();
        }
    }

    /** The startup privacy prompt, when it has not been answered yet. */
    private void privacyPrompt() {
        // Init comes first, so isAgreePrivacy reads the stored answer; once an answer of true is
        // kept, later runs skip the whole prompt.
        SDKConfig.init(game);
        if (SDKConfig.isAgreePrivacy()) {
            return;
        }
        final XLPrivacyDialog dialog = new XLPrivacyDialog(game, new PrivacyCallback() {
            @Override
            public void agreePrivacy(boolean isAgree) {
                SDKConfig.setAgreePrivacy(isAgree);
                print("privacy answer stored: " + SDKConfig.isAgreePrivacy());
            }
        });
        dialog.show();
        TextView text = dialog.findViewById(ResUtil.getID("tv_agree_txt", game));
        Spanned spanned = (Spanned) text.getText();
        // Clicks the first clickable span in the agreement text, which is expected to open the
        // agreement dialog; an array with no spans throws here.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView title = agreement.findViewById(ResUtil.getID("title_tv", game));
        // Assumes the web view is the first child of the first child of agree_ll.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) agreement.findViewById(ResUtil.getID("agree_ll", game))).getChildAt(0)).getChildAt(0);
        print("agreement dialog: " + title.getText() + " " + shadowOf(webView).getLastLoadedUrl());
        // Accepting goes through the callback above, which stores the answer and prints it.
        dialog.findViewById(ResUtil.getID("accept_btn", game)).performClick();
    }

    /** Lets the worker threads answer and the UI thread deliver, printing each new result. */
    private void await() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 seconds, ending as soon as the count grows. Each
        // round idles the main looper so posted deliveries can run. If nothing arrives, the method
        // prints nothing and returns without failing. When more than one result arrived, the loop
        // below prints them all.
        int before = game.results.size();
        for (int i = 0; i < 500 && game.results.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shown < game.results.size()) {
            print(game.results.get(shown++));
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
