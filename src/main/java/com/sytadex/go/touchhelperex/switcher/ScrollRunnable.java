package com.sytadex.go.touchhelperex.switcher;

class ScrollRunnable implements Runnable {
	final EditActivity activity;

	ScrollRunnable(EditActivity editactivity) {
		activity = editactivity;
	}

	public void run() {
		int i = activity.anchorView.getTop();
		// Scrolls so the anchor sits 2 pixels below the top of the visible area.
		activity.scrollView.scrollTo(0, -2 + i);
	}
}
