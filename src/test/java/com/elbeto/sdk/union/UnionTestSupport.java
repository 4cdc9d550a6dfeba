package com.elbeto.sdk.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.elbeto.sdk.union.example.GameActivity;
import com.obvadex.union.api.EgSDK;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.server.UnionServerStandIn;

import java.lang.reflect.Field;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the union-server stand-in on the manifest's port, a clean slate of the
 * static state that EgSDK and the channel stand-in keep across tests, and waiting for results.
 */
public final class UnionTestSupport {

    public static UnionServerStandIn startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on the port from the manifest's egsdk_server_url, so the code under
        // test reaches it unchanged.
        return new UnionServerStandIn(new URL(AbsSdkPlugin.getMetaData(app, "egsdk_server_url")).getPort());
    }

    public static void resetSdkState() throws Exception {
        // These statics outlive a test; if left set, the next test would reuse the old plug-in,
        // listeners and recorded channel calls.
        clear(EgSDK.class, "sPlugin", "sOnLogoutListener", "sOnSwitchAccountListener");
        clear(ChudianSDK.class, "sStateChangeCallback", "sRoleInfo", "sExitRoleInfo", "sPayInfo");
        ChudianSDK.setPays(false);
    }

    public static void clear(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver works because every field named here is static.
            field.set(null, null);
        }
    }

    /** Runs the UI thread until the game has a result, waiting for worker threads, and takes it. */
    public static String awaitResult(GameActivity game) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before giving up with "no result". Each
        // round lets worker threads run and then drains posted UI work.
        for (int i = 0; i < 500 && game.results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game.results.isEmpty() ? "no result" : game.results.remove(0);
    }
}
