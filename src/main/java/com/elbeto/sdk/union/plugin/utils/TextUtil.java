/*
 * Turns a string into clickable text on a TextView, making each given keyword a colored,
 * underline-free link that runs that keyword's callback. The Highlight interface supplies the
 * text, keywords and target view, and setCheckBoxText builds the spans from the positions given by
 * getKeywordPosition. join appends a suffix only when it is missing.
 */
package com.elbeto.sdk.union.plugin.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class TextUtil {

    public interface Keyword {

        void onClick();

        String keyword();

        int color();
    }

    public interface Highlight<Target> {

        Keyword[] keywords();

        String text();

        Target target();
    }

    public static void setCheckBoxText(Highlight<TextView> highlight) {
        final Keyword[] keywords = highlight.keywords();
        final SpannableStringBuilder spannable = new SpannableStringBuilder(highlight.text());
        // Keywords that are empty or absent from the text get no span and are skipped silently.
        for (int i = 0, size = keywords.length; i < size; i++) {
            int[] ary = getKeywordPosition(highlight.text(), keywords[i].keyword());
            if (ary != null) {
                // The anonymous span needs an effectively final copy of the loop index to find its
                // keyword later.
                final int finalI = i;
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        keywords[finalI].onClick();
                    }

                    // Applying the keyword's color here overrides the default link styling each
                    // time the span is drawn.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(keywords[finalI].color());
                        ds.setUnderlineText(false);
                    }
                }, ary[0], ary[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }


        //set span click transparent color
        highlight.target().setHighlightColor(Color.TRANSPARENT);

        //required for the clickable spans to receive clicks
        highlight.target().setMovementMethod(new LinkMovementMethod());

        highlight.target().setText(spannable);

    }

    /**
     * Only the first occurrence is found. For example, the text "Read Privacy Policy" with the
     * keyword "Privacy" gives start 5 and end 12, an end-exclusive range for setSpan.
     */
    private static int[] getKeywordPosition(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            return null;
        }
        int[] positions = new int[2];
        positions[0] = text.indexOf(keyword);
        positions[1] = positions[0] + keyword.length();
        return positions;
    }

    /**
     * Examples: ("a", "/") gives "a/" and ("a/", "/") stays "a/". An empty or null argument
     * returns text unchanged.
     */
    public static String join(String text, String endsWith) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(endsWith)) {
            return text;
        }
        if (text.endsWith(endsWith)) {
            return text;
        } else {
            return text + endsWith;
        }
    }

}
