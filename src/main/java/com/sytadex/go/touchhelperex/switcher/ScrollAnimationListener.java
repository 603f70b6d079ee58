/*
 * Only the end callback does anything: it clears the animation from the activity's content view,
 * reached through the AnimateScrollRunnable that owns this listener.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.view.animation.Animation;

/**
 * Ends the slide of AnimateScrollRunnable: the content is left at rest.
 */
class ScrollAnimationListener implements Animation.AnimationListener {
	final AnimateScrollRunnable owner;

	ScrollAnimationListener(AnimateScrollRunnable animateScrollRunnable) {
		owner = animateScrollRunnable;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		owner.activity.contentView.clearAnimation();
	}
}
