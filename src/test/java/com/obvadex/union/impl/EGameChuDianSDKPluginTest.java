/*
 * Each test starts the local union server, resets the SDK's static state and launches
 * GameActivity, then fires ChudianSDK's kept account callback and reads the game's next reported
 * result through awaitResult. The server is stopped after every test so none is left running into
 * the next.
 */
package com.obvadex.union.impl;

import static com.elbeto.sdk.union.UnionTestSupport.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.UnionTestSupport;
import com.elbeto.sdk.union.example.GameActivity;
import com.obvadex.union.server.UnionServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel's own account callbacks, fired from the channel SDK stand-in as its account screen
 * would, reach the listeners that ChaoMengSDKPlugin registered on EgSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class EGameChuDianSDKPluginTest {
    private UnionServerStandIn server;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = UnionTestSupport.startServer();
        UnionTestSupport.resetSdkState();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelLogoutReachesTheGame() throws Exception {
        ChudianSDK.getStateChangeCallback().onLogout();
        // A channel logout reaches the game as a logout with null data.
        assertEquals("logout: data=null", awaitResult(game));
    }

    @Test
    public void verifiedAccountSwitchReachesTheGame() throws Exception {
        ChudianSDK.getStateChangeCallback().onSwitchAccount("guest2", "channel-token");
        // A switch with a token is also reported to the game as a logout with null data.
        assertEquals("logout: data=null", awaitResult(game));
    }

    @Test
    public void accountSwitchRefusedByTheServerEndsInLoginFailure() throws Exception {
        // Logging in first gives a signed-in session; the later switch with an empty token is then
        // refused, and the server's "token is empty" message ends up in the game's login failure
        // text.
        game.plugin.login(game);
        assertTrue(awaitResult(game).startsWith("login: "));
        ChudianSDK.getStateChangeCallback().onSwitchAccount("guest2", "");
        assertEquals("login failed: [渠道]登录失败->errorMsg:token is empty", awaitResult(game));
    }
}
