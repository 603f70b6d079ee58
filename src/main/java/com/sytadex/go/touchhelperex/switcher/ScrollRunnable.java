/*
 * Scrolls the edit activity's scroll view to 2 pixels above the anchor view's top at once, without
 * animation.
 */
package com.sytadex.go.touchhelperex.switcher;

class ScrollRunnable implements Runnable {
	final EditActivity activity;

	ScrollRunnable(EditActivity activity) {
		this.activity = activity;
	}

	public void run() {
		int anchorTop = activity.anchorView.getTop();
		activity.scrollView.scrollTo(0, -2 + anchorTop);
	}
}
