package com.sytadex.utils.components.scroller;

import android.content.Context;
import android.view.View;
import android.widget.Scroller;

/**
 * Keeps an offset along one orientation and animates it. preDraw applies the offset to the owner,
 * the listener when it is a view, before its children are drawn.
 */
public abstract class BaseScroller {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	protected final ScreenScrollerListener listener;
	private final View owner;
	protected final Scroller scroller;
	protected int duration = 250;
	protected int orientation = HORIZONTAL;
	private int width;
	private int height;
	// The current offset in pixels.
	protected int position;

	public BaseScroller(Context context, ScreenScrollerListener listener) {
		this.listener = listener;
		owner = listener instanceof View ? (View) listener : null;
		scroller = new Scroller(context);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setSize(int w, int h) {
		width = w;
		height = h;
	}

	protected int getScreenSize() {
		return orientation == HORIZONTAL ? width : height;
	}

	/**
	 * The offset of the last position the pages may rest at.
	 */
	protected abstract int getLength();

	public boolean isFinished() {
		return scroller.isFinished();
	}

	/**
	 * Advances a running animation; true while it runs, and once more on its last step, when
	 * onScrollFinish is called.
	 */
	public boolean computeScrollOffset() {
		if (!scroller.computeScrollOffset()) {
			return false;
		}
		setPosition(scroller.getCurrX());
		if (scroller.isFinished()) {
			listener.onScrollFinish(position);
		}
		return true;
	}

	protected void setPosition(int position) {
		this.position = position;
		listener.onScrollChanged(position, getLength());
		invalidate();
	}

	/**
	 * Animates the offset from where it is to target.
	 */
	protected void startScroll(int target) {
		scroller.startScroll(position, 0, target - position, 0, duration);
		invalidate();
	}

	protected void invalidate() {
		if (owner != null) {
			owner.invalidate();
		}
	}

	public void preDraw() {
		if (owner != null) {
			if (orientation == HORIZONTAL) {
				owner.scrollTo(position, 0);
			} else {
				owner.scrollTo(0, position);
			}
		}
	}
}
