/*
 * Exit animation that fades the view out and shrinks both axes toward zero, all three animators
 * playing together on the inherited animatorSet.
 */
package com.elbeto.sdk.union.plugin.framework;

import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomOutExit extends BaseAnimatorSet {

	@Override
	public void setAnimation(View view) {

		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 1, 0, 0),
				ObjectAnimator.ofFloat(view, "scaleX", 1, 0.3f, 0),
				ObjectAnimator.ofFloat(view, "scaleY", 1, 0.3f, 0));
	}
}
