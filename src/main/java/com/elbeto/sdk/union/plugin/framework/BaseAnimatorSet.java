package com.elbeto.sdk.union.plugin.framework;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation of a dialog's view: subclasses put their animators on animatorSet in setAnimation.
 */
public abstract class BaseAnimatorSet {
    protected AnimatorSet animatorSet;
    private static final long DURATION = 500;

    public abstract void setAnimation(View view);

    /**
     * Plays the animation on view; listener, when not null, hears when it ends.
     */
    public void playOn(View view, Animator.AnimatorListener listener) {
        // A fresh set on every play, so listeners from an earlier play never fire again.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Set after setAnimation, so all animators run 500 ms, whatever durations they were given.
        animatorSet.setDuration(DURATION);
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }
}
