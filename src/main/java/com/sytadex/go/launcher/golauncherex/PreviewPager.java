/*
 * Lays its children side by side, each the pager's full size, and pages between them by horizontal
 * dragging. A drag scrolls the content directly. On lift the page index moves by at most one, and
 * the scroller animates to that page while computeScroll steps the scroll position each frame.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 横向翻页的预览页，翻页用FixedDurationScroller。
 */
public class PreviewPager extends ViewGroup {

	private final Scroller scroller;
	private float downX;
	private int downScrollX;
	int page;

	public PreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FixedDurationScroller(context, new DecelerateInterpolator());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i starts at x = i * width, so page p is in view exactly when scrollX equals p
			// * width.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping the running animation lets the finger take over from wherever the content
			// currently is.
			scroller.forceFinished(true);
			downX = event.getX();
			downScrollX = getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo(downScrollX + (int) (downX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int moved = getScrollX() - page * getWidth();
			// A drag of more than a quarter width past the current page turns one page. Example:
			// width 400, page 1, scrollX 520 gives moved 120, which is over 100, so the pager goes
			// to page 2.
			showPage(page + (moved > getWidth() / 4 ? 1 : moved < -getWidth() / 4 ? -1 : 0));
			break;
		}
		return true;
	}

	void showPage(int index) {
		// The index is clamped to the existing children, so dragging past the first or last page
		// settles back on it.
		page = Math.max(0, Math.min(index, getChildCount() - 1));
		scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
