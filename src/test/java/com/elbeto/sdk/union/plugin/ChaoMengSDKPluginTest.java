package com.elbeto.sdk.union.plugin;

import static com.elbeto.sdk.union.UnionTestSupport.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bbbtgo.supersdk.common.bean.PayInfoBean;
import com.bbbtgo.supersdk.common.bean.RoleInfoBean;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.UnionTestSupport;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.example.GameActivity;
import com.obvadex.union.api.EgSDK;
import com.obvadex.union.link.SdkSplashActivity;
import com.obvadex.union.server.UnionServerStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChaoMengSDKPluginTest {
    private UnionServerStandIn server;
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = UnionTestSupport.startServer();
        UnionTestSupport.resetSdkState();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends one role report of the given type, always with server 1001 named S1 and role r-42
     * named Lin, varying only the level.
     */
    private void report(int type, String level) {
        RoleInfo role = new RoleInfo();
        role.setType(type);
        role.setServerId("1001");
        role.setServerName("S1");
        role.setRoleId("r-42");
        role.setRoleName("Lin");
        role.setRoleLevel(level);
        game.plugin.onReportRoleInfo(role);
    }

    /**
     * Only serverPayData is set, so any role or server data the channel gets must come from
     * earlier reports.
     */
    private String pay(String serverPayData) throws InterruptedException {
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData(serverPayData);
        game.plugin.pay(game, payInfo);
        return awaitResult(game);
    }

    @Test
    public void loginEndsInTheGameListenerWithTheVerifiedUser() throws Exception {
        // The expected user id is the package name, an underscore, then guest and twelve word
        // characters, the same shape createUniqueKey gives for such a uid. The token must be 36
        // hex digits and dashes.
        game.plugin.login(game);
        String result = awaitResult(game);
        assertTrue(result, result.matches("login: userId=com\\.elbeto\\.chaomeng\\.game_guest\\w{12} token=[-0-9a-f]{36}"));
    }

    @Test
    public void payReachesTheChannelWithTheServerOrderAndComesBackToTheGame() throws Exception {
        ChudianSDK.setPays(true);
        report(2, "10");
        // The server data gives money 600, ext gems and attach cp-1. The bean must carry price 600
        // in fen, ext1 gems and product name "order cp-1", while role id and level come from the
        // earlier report.
        assertEquals("pay: paid", pay("{\"money\":\"600\",\"ext\":\"gems\",\"attach\":\"cp-1\"}"));
        PayInfoBean bean = ChudianSDK.getPayInfo();
        assertTrue(bean.getOrderId(), bean.getOrderId().startsWith("EG"));
        assertEquals(600, bean.getPrice());
        assertEquals(PayInfoBean.MoneyUnit.Fen, bean.getMoneyUnit());
        assertEquals("order cp-1", bean.getProductName());
        assertEquals("gems", bean.getExt1());
        assertEquals("r-42", bean.getRoleId());
        assertEquals("10", bean.getRoleLevel());
    }

    @Test
    public void roleReportsReachTheChannel() {
        // A type 1 report does not reach the channel, while types 2 and 3 do, and the last report
        // wins, so the level is 11. The role power of 1000 is not part of any report.
        report(1, "9");
        assertNull(ChudianSDK.getRoleInfo());
        report(2, "10");
        report(3, "11");
        RoleInfoBean role = ChudianSDK.getRoleInfo();
        assertEquals("1001", role.getServerId());
        assertEquals("S1", role.getServerName());
        assertEquals("r-42", role.getRoleId());
        assertEquals("Lin", role.getRoleName());
        assertEquals("11", role.getRoleLevel());
        assertEquals("1000", role.getRolePower());
    }

    @Test
    public void logoutReachesTheGameLogoutListener() throws Exception {
        game.plugin.logout(game);
        // Even though AbsSdkPlugin.logout sends a bundle, the game's listener is expected to
        // record null data here.
        assertEquals("logout: data=null", awaitResult(game));
    }

    @Test
    public void exitHandsTheRoleToTheChannelAndTellsTheGame() {
        report(2, "10");
        final List<String> exits = new ArrayList<>();
        // The exit gets an empty RoleInfo, so the role id and level the channel receives come from
        // the earlier report; the listener must run exactly once and the game must be finishing.
        game.plugin.exit(game, new RoleInfo(), () -> exits.add("exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[exit]", exits.toString());
        assertEquals("r-42", ChudianSDK.getExitRoleInfo().getRoleId());
        assertEquals("10", ChudianSDK.getExitRoleInfo().getRoleLevel());
        assertTrue(game.isFinishing());
    }

    @Test
    public void lifecycleEventsReachTheChannel() {
        // setup already produced Create, Start and Resume; restart yields Restart then Start
        // before the explicit resume.
        controller.newIntent(new Intent()).pause().stop().restart().resume();
        game.onBackPressed();
        controller.pause().stop().destroy();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChudianSDK")) {
            // The replacements reduce each logged message to its event name and a space, so the
            // expected string lists the forwarded events in order.
            events.append(item.msg.replace("onActivity", "").replace(" GameActivity", " "));
        }
        assertEquals("Create Start Resume NewIntent Pause Stop Restart Start Resume BackPressed Pause Stop Destroy ",
                events.toString());
    }

    @Test
    public void payFailsWithoutAWholeNumberOfFenFromTheServer() throws Exception {
        // An empty server string and a money value that is not a whole number both fail before the
        // channel sees anything, which is why no pay info is recorded.
        assertEquals("pay failed: server pay data is null", pay(""));
        assertEquals("pay failed: For input string: \"6.00\"", pay("{\"money\":\"6.00\",\"attach\":\"cp-2\"}"));
        assertNull(ChudianSDK.getPayInfo());
    }

    @Test
    public void payFailsWhenTheServerRefusesTheOrder() throws Exception {
        // A money value of 0 is passed on, and the channel's refusal text reaches the game's
        // failure listener.
        assertEquals("pay failed: [渠道]支付失败->errorMsg:price must be above 0", pay("{\"money\":\"0\",\"attach\":\"cp-3\"}"));
    }

    @Test
    public void roleReportsAreCachedForPayAndReportedOnlyForKnownTypesOnScreen() throws Exception {
        // An unknown type, a null report, and a report while the activity is paused must all leave
        // the channel without role info.
        report(4, "12");
        game.plugin.onReportRoleInfo(null);
        assertNull(ChudianSDK.getRoleInfo());
        controller.pause();
        report(2, "13");
        assertNull(ChudianSDK.getRoleInfo());
        controller.resume();

        ShadowLog.clear();
        PayInfo payInfo = new PayInfo();
        payInfo.setServerPayData("{\"money\":\"600\",\"attach\":\"cp-4\"}");
        payInfo.setRoleId("game-role");
        game.plugin.pay(game, payInfo);
        assertEquals("pay failed: [渠道]支付失败->errorMsg:unpaid", awaitResult(game));
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnionSDK")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("CP支付传的区服id为空，用缓存的区服id代替"));
        assertTrue(logs.contains("CP支付传的角色等级为空，用缓存的角色等级代替"));
        assertFalse(logs.contains("CP支付传的角色id为空，用缓存的角色id代替"));
    }

    @Test
    public void channelLoginFailureReachesTheGame() throws Exception {
        // With the game activity finishing, the channel's login failure is expected to reach the
        // game's login listener.
        game.finish();
        game.plugin.login(game);
        assertEquals("login failed: [渠道]登录失败->errorMsg:no game screen to sign in on", awaitResult(game));
    }

    @Test
    public void logoutWithoutAGameListenerRestartsTheApp() throws Exception {
        // With no game listener, the logout is expected to start the splash activity again and
        // finish the game.
        game.plugin.setOnSdkLogoutListener(null);
        game.plugin.logout(game);
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(SdkSplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void outsideTheMainProcessNothingIsRegisteredAndAChannelLogoutRestarts() throws Exception {
        // State is cleared again so the next activity recreates the plug-in while the process name
        // marks a secondary process; no listeners are expected to be registered there.
        UnionTestSupport.resetSdkState();
        ShadowApplication.setProcessName(game.getPackageName() + ":remote");
        GameActivity other = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNull(EgSDK.getOnLogoutListener());
        assertNull(EgSDK.getOnSwitchAccountListener());

        ChudianSDK.getStateChangeCallback().onLogout();
        // Two seconds of main-looper time let delayed posts run too, after which the splash must
        // be started again and both activities must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = shadowOf(other).getNextStartedActivity();
        assertEquals(SdkSplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertTrue(other.isFinishing());
    }
}
