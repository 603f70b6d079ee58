package com.sytadex.utils.components.scroller;

/**
 * Callbacks of a ScreenScroller, on the UI thread.
 */
public interface ScreenScrollerListener {
	/** A drag begins. */
	void onScrollStart();

	/** The finger is lifted and the pages start settling on a screen. */
	void onFlingStart();

	/** A touch stopped the pages while they were settling. */
	void onScrollStop();

	/** The offset moved to position, out of length (the offset of the last screen). */
	void onScrollChanged(int position, int length);

	/** The current screen changed. */
	void onScreenChanged(int newScreen, int oldScreen);

	/** The pages came to rest at position. */
	void onScrollFinish(int position);
}
