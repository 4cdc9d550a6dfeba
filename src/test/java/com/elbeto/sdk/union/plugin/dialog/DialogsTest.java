/*
 * Drives the SDK's privacy dialog and confirm dialog on a live Robolectric activity, pressing
 * their buttons and links by resource name and checking callbacks, texts and whether each dialog
 * is still showing. Every click resolves its view id through ResUtil.getID against the activity,
 * so the tests depend on the app's layout ids. The answers list collects callback results in the
 * order they fire, and each test compares it as one string at the end. Where closing may be posted
 * rather than immediate, the test advances the main looper a second before checking.
 */
package com.elbeto.sdk.union.plugin.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbeto.sdk.union.plugin.PrivacyCallback;
import com.elbeto.sdk.union.plugin.framework.BounceBottomEnter;
import com.elbeto.sdk.union.plugin.framework.ZoomOutExit;
import com.elbeto.sdk.union.plugin.utils.ResUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<Object> answers = new ArrayList<Object>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs shown on it have
        // a resumed host window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each dialog made here appends its boolean answer to answers and is already showing when
     * returned.
     */
    private XLPrivacyDialog showPrivacyDialog() {
        XLPrivacyDialog dialog = new XLPrivacyDialog(activity, new PrivacyCallback() {
            @Override
            public void agreePrivacy(boolean isAgree) {
                answers.add(isAgree);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Finds the view by its resource name within the dialog and clicks it as a user tap would.
     */
    private void click(Dialog dialog, String id) {
        dialog.findViewById(ResUtil.getID(id, activity)).performClick();
    }

    @Test
    public void privacyDialogAnswersAcceptAndRefuse() {
        XLPrivacyDialog accepted = showPrivacyDialog();
        click(accepted, "accept_btn");
        XLPrivacyDialog refused = showPrivacyDialog();
        click(refused, "refuse_btn");
        // Accept reports true and refuse reports false, one answer per dialog, in click order.
        assertEquals("[true, false]", answers.toString());
        assertFalse(accepted.isShowing());
        assertFalse(refused.isShowing());
    }

    @Test
    public void privacyLinksOpenTheMatchingAgreement() {
        XLPrivacyDialog dialog = showPrivacyDialog();
        TextView text = dialog.findViewById(ResUtil.getID("tv_agree_txt", activity));
        Spanned spanned = (Spanned) text.getText();
        // The first span covers the user agreement title with its 《》 brackets, as the next line
        // checks.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());

        // Each entry is the agreement dialog's title, a space, and the URL its WebView last
        // loaded; these match the URLs SDKConfig reads in UtilsTest.
        String[] expected = {"用户协议 file:///android_asset/jzusdk/user_agreement.html",
                "隐私政策 file:///android_asset/jzusdk/privacy_policy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // The link opens a new dialog, taken here as the most recently shown one.
            Dialog agreement = ShadowDialog.getLatestDialog();
            TextView title = agreement.findViewById(ResUtil.getID("title_tv", activity));
            // The WebView is expected as the first child of the first child of agree_ll.
            ViewGroup holder = (ViewGroup) ((ViewGroup) agreement.findViewById(ResUtil.getID("agree_ll", activity))).getChildAt(0);
            assertEquals(expected[i], title.getText() + " " + shadowOf((WebView) holder.getChildAt(0)).getLastLoadedUrl());

            click(agreement, "close_rl");
            // Runs tasks posted on the main looper within the next second, so a delayed close has
            // happened before the asserts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(agreement.isShowing());
            // Closing also removes the WebView from its holder, leaving it with no children.
            assertEquals(0, holder.getChildCount());
        }
        // Opening and closing both agreements leaves the privacy dialog itself open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void confirmDialogBuiltBeforeShowShowsItsTextsAndButtonsCallBackAndClose() {
        // One fresh dialog per button, so each pass checks one button's callback and close on its
        // own.
        for (String button : new String[]{"cancel_btn", "confirm_btn"}) {
            ConfirmDialog dialog = new ConfirmDialog(activity).setContentText("确定要退出吗？").setCancelText("取消")
                    .setConfirmText("继续").setTitleText("提示").setConfirmCallback(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            answers.add("cancel");
                        }

                        @Override
                        public void onConfirm() {
                            answers.add("confirm");
                        }
                    })
                    .showAnim(new BounceBottomEnter()).dismissAnim(new ZoomOutExit()).dimEnabled(true);
            dialog.show();
            StringBuilder shown = new StringBuilder();
            for (String id : new String[]{"title_tv", "content_tv", "cancel_btn", "confirm_btn"}) {
                TextView view = dialog.findViewById(ResUtil.getID(id, activity));
                // A view that is not shown appends "(hidden)", so the expected string proves all
                // four views are visible with the texts set before show().
                shown.append(view.isShown() ? view.getText() : "(hidden)").append('|');
            }
            assertEquals("提示|确定要退出吗？|取消|继续|", shown.toString());
            click(dialog, button);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(dialog.isShowing());
        }
        // Cancel and confirm each fired their own callback exactly once, in loop order.
        assertEquals("[cancel, confirm]", answers.toString());
    }
}
