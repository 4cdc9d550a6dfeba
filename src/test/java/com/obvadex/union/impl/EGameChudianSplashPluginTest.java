/*
 * Starts the app as the launcher would, through the package manager's launch intent, which must
 * point at SdkSplashActivity, then answers the privacy dialog that appears. Agreeing must start
 * GameActivity and finish the splash activity; refusing must start nothing and still finish it.
 */
package com.obvadex.union.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.elbeto.sdk.union.example.GameActivity;
import com.obvadex.union.link.SdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EGameChudianSplashPluginTest {

    /** Launches the launcher activity as Android would and answers the channel's privacy dialog. */
    private Activity launchAndAnswer(int button) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SdkSplashActivity.class.getName(), launch.getComponent().getClassName());
        // The latest shown dialog is taken to be the privacy AlertDialog, and the chosen button is
        // clicked on it.
        Activity splash = Robolectric.buildActivity(SdkSplashActivity.class, launch).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs work that the button's listener posted on the main looper before the caller
        // inspects the splash activity.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void agreeingStartsTheGameLaunchActivity() {
        Activity splash = launchAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingFinishesEveryActivity() {
        Activity splash = launchAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        // A null next started activity means refusing launched no other screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
