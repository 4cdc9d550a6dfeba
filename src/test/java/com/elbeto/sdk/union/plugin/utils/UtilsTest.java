/*
 * Checks the SDK's utility classes against the test application's resources: SDKConfig reading the
 * agreement URLs and keeping the privacy answer, its failure without a config file, SDKRx
 * resolving ids and colors, TextUtil linking keywords and joining endings, and DrawableUtil
 * building shapes, state lists and sized drawables. Robolectric supplies the Application each test
 * uses.
 */
package com.elbeto.sdk.union.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elbeto.sdk.union.UnionTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sdkConfigReadsTheAgreementUrlsAndKeepsThePrivacyAnswer() {
        // Utils.init is called before any SDKConfig getter is read.
        Utils.init(app);
        assertEquals("file:///android_asset/jzusdk/privacy_policy.html", SDKConfig.getPrivacyUrl());
        assertEquals("file:///android_asset/jzusdk/user_agreement.html", SDKConfig.getUserAgreementUrl());
        // A fresh test environment starts with privacy not yet agreed.
        assertFalse(SDKConfig.isAgreePrivacy());
        SDKConfig.setAgreePrivacy(true);
        // Calling init again after setting the flag must not reset it to false.
        SDKConfig.init(app);
        assertTrue(SDKConfig.isAgreePrivacy());
    }

    @Test
    public void sdkConfigWithoutItsConfigFileThrows() throws Exception {
        UnionTestSupport.clear(SDKConfig.class, "privacyUrl", "userAgreementUrl");
        try {
            SDKConfig.init(new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    // Resources.getSystem() holds only framework resources, so init through this
                    // context cannot find the app's config and must throw; reaching fail() means
                    // it did not.
                    return Resources.getSystem();
                }
            });
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("jzusdk config exception."));
        }
    }

    @Test
    public void sdkRxFindsTheAppsResources() {
        Utils.init(app);
        // The SDKRx id must equal the app's own lookup by name; getIdentifier gives 0 for an
        // unknown name, which the next line rules out.
        assertEquals(app.getResources().getIdentifier("super85_tv_title", "id", app.getPackageName()), SDKRx.id.super85_tv_title);
        assertTrue(SDKRx.id.super85_tv_title != 0);
        assertEquals(Color.parseColor("#FC8F29"), app.getColor(SDKRx.color.super85_color_FC8F29));
    }

    /**
     * In "Read the terms, then the terms again" the first "terms" spans indices 9 to 14; the
     * second occurrence, the missing "absent" and the empty keyword add no span, so exactly one is
     * expected.
     */
    @Test
    public void textUtilLinksTheFirstOccurrenceOfEachKeywordFound() {
        final List<String> clicks = new ArrayList<String>();
        final TextView target = new TextView(app);
        TextUtil.setCheckBoxText(new TextUtil.Highlight<TextView>() {
            @Override
            public TextUtil.Keyword[] keywords() {
                return new TextUtil.Keyword[]{keyword("terms", clicks), keyword("absent", clicks), keyword("", clicks)};
            }

            @Override
            public String text() {
                return "Read the terms, then the terms again";
            }

            @Override
            public TextView target() {
                return target;
            }
        });
        Spanned text = (Spanned) target.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(9, text.getSpanStart(spans[0]));
        assertEquals(14, text.getSpanEnd(spans[0]));
        // Clicking the span calls only that keyword's onClick, which records its word.
        spans[0].onClick(target);
        assertEquals("[terms]", clicks.toString());
    }

    /**
     * Builds a blue keyword that records its own word into clicks when clicked.
     */
    private static TextUtil.Keyword keyword(final String word, final List<String> clicks) {
        return new TextUtil.Keyword() {
            @Override
            public void onClick() {
                clicks.add(word);
            }

            @Override
            public String keyword() {
                return word;
            }

            @Override
            public int color() {
                return Color.BLUE;
            }
        };
    }

    @Test
    public void textUtilJoinAddsTheEndingOnlyWhenMissing() {
        // The ending is added when absent, left alone when already there, not added to an empty
        // string, and a null ending leaves the input unchanged.
        assertEquals("a.ini", TextUtil.join("a", ".ini"));
        assertEquals("a.ini", TextUtil.join("a.ini", ".ini"));
        assertEquals("", TextUtil.join("", ".ini"));
        assertEquals("a", TextUtil.join("a", null));
    }

    @Test
    public void drawableUtilBuildsTheShapesAndStates() {
        GradientDrawable filled = DrawableUtil.createDrawable(Color.RED, 8f, 2, Color.BLACK);
        // The filled shape keeps its fill color and corner radius; the stroke width and color are
        // passed but not checked.
        assertEquals(Color.RED, filled.getColor().getDefaultColor());
        assertEquals(8f, filled.getCornerRadius(), 0f);

        GradientDrawable checked = DrawableUtil.createDrawable(Color.GREEN, 4f);
        GradientDrawable unchecked = DrawableUtil.createDrawable(Color.GRAY, 4f);
        StateListDrawable states = DrawableUtil.createCheckStateDrawable(checked, unchecked);
        // With state_selected the list shows the first drawable; with no state it falls back to
        // the second.
        states.setState(new int[]{android.R.attr.state_selected});
        assertSame(checked, states.getCurrent());
        states.setState(new int[]{});
        assertSame(unchecked, states.getCurrent());

        // The divider size argument becomes the intrinsic width of the horizontal divider and the
        // intrinsic height of the vertical one, while createSizeDrawable's first size is the
        // bounds width, 7 here.
        assertEquals(3, DrawableUtil.createHDividerDrawable(Color.GRAY, 3).getIntrinsicWidth());
        assertEquals(5, DrawableUtil.createVDividerDrawable(Color.GRAY, 5).getIntrinsicHeight());
        assertEquals(7, DrawableUtil.createSizeDrawable(Color.GRAY, 7, 9).getBounds().width());
    }
}
