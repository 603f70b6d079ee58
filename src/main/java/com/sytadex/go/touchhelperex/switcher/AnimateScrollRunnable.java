/*
 * Jumps the edit activity's scroll view to 2 pixels above the anchor view, then slides the content
 * view up from the anchor's offset to its laid-out place over 800 ms at a constant speed.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class AnimateScrollRunnable implements Runnable {
	final EditActivity activity;

	AnimateScrollRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// anchorTop is read before the scroll, and scrolling does not change a child's getTop, so
		// both reads give the same value.
		int anchorTop = activity.anchorView.getTop();
		TranslateAnimation slide = new TranslateAnimation(
				0.0F,
				0.0F,
				activity.anchorView.getTop(),
				0.0F);
		slide.setDuration(800L);
		activity.scrollView.scrollTo(0, -2 + anchorTop);
		slide.setInterpolator(new LinearInterpolator());
		slide.setFillAfter(false);
		slide
				.setAnimationListener(new ScrollAnimationListener(this));
		activity.contentView.startAnimation(slide);
	}
}
