package com.elbeto.sdk.union.plugin.framework;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades in from half a screen below, overshoots upwards and settles.
 */
public class BounceBottomEnter extends BaseAnimatorSet {

	@Override
	public void setAnimation(View view) {
		// On a 1920 px screen the view starts 960 px below, rises to -96, drops to 24 and settles
		// at 0. It is fully opaque after the first third, about 167 ms.
		float from = view.getResources().getDisplayMetrics().heightPixels / 2f;
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
				ObjectAnimator.ofFloat(view, "translationY", from, -from / 10, from / 40, 0));
	}
}
