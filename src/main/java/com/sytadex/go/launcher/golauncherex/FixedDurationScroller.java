/*
 * A Scroller whose scrolls always last 200 ms: both startScroll overloads forward to the
 * five-argument base version with the duration field, so callers cannot change the animation
 * length.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {

	/**
	 * Milliseconds used for every scroll; no member of the class changes it.
	 */
	private int duration = 200;

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	// The requested duration is ignored; scrolling always uses the fixed duration.
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
