/*
 * T is the concrete subclass, so showAnim, dismissAnim and dimEnabled return it and calls can be
 * chained. The content view is built once and reused for every show.
 */
package com.elbeto.sdk.union.plugin.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elbeto.sdk.union.plugin.framework.BaseAnimatorSet;

/**
 * A dialog whose content is the view that onCreateView builds as it is constructed, so setters
 * can fill it before the first show. setUiBeforeShow runs each time
 * before it shows; the show animation plays as it shows and the dismiss animation before it
 * closes.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    private View mContentView;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;

    public BaseDialog(Context context, boolean cancelable) {
        super(context);
        mContext = context;
        // Called from the constructor, so it runs before the subclass's own field initializers and
        // constructor body; onCreateView can rely only on what Dialog and mContext provide.
        mContentView = onCreateView();
        setCancelable(cancelable);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so setUiBeforeShow refreshes the UI each time the dialog is
        // shown.
        setUiBeforeShow();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView, null);
        }
    }

    @Override
    public void dismiss() {
        // With no dismiss animation, or when the dialog is not showing, it closes at once.
        // Otherwise the window stays open until the animation ends and then calls the Dialog's own
        // dismiss.
        if (mDismissAnim == null || !isShowing()) {
            super.dismiss();
            return;
        }
        mDismissAnim.playOn(mContentView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialog.super.dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        if (dimEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return (T) this;
    }
}
