/*
 * Handles one drag at a time. startDrag creates the session, the floating icon and the source
 * together, and endDrag clears all three. The last touch point is recorded on every intercept and
 * touch event, so both the floating icon and the callbacks see the latest position. On lift, the
 * target and source are reported after endDrag has run; a cancel from the system goes through
 * DragSession.cancel instead.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The root of the drag screen. While a drag is active it takes the touches: the picked-up icon,
 * drawn by a DragContainer, follows the finger, moves go to callbacks.onDragMove and the lift to
 * callbacks.findViewAt and onDrop. lastX and lastY are the last touch, in this view's coordinates.
 */
class DragView extends FrameLayout {
	DragCallbacks callbacks;
	int lastX;
	int lastY;

	private DragSession session;
	private View source;
	private DragContainer floating;

	public DragView(Context context) {
		super(context);
	}

	/**
	 * Picks up the cell: its icon (child 2) is hidden and its picture follows the finger.
	 */
	DragSession startDrag(View cell) {
		View icon = ((ViewGroup) cell).getChildAt(2);
		source = cell;
		floating = new DragContainer(this, getContext());
		floating.setChild(icon);
		// The floating copy takes the icon's current size, so it looks the same while it is being
		// dragged.
		addView(floating, new LayoutParams(icon.getWidth(), icon.getHeight()));
		moveFloating();
		icon.setVisibility(View.INVISIBLE);
		session = new DragSession(this);
		session.setActive(true);
		return session;
	}

	/**
	 * Ends the drag without a drop target: nothing moves.
	 */
	void cancelDrag() {
		if (session != null) {
			View cell = source;
			endDrag();
			callbacks.onDrop(cell, null);
		}
	}

	private void endDrag() {
		removeView(floating);
		floating = null;
		session = null;
		source = null;
	}

	private void moveFloating() {
		// Centres the floating icon on the touch point. Example: with a 48-wide icon and lastX
		// 200, translationX is 176.
		floating.setTranslationX(lastX - floating.getLayoutParams().width / 2);
		floating.setTranslationY(lastY - floating.getLayoutParams().height / 2);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		lastX = (int) ev.getX();
		lastY = (int) ev.getY();
		// Only an active session takes touches away from the cells, and the position is recorded
		// before that test either way.
		return session != null && session.active;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (session == null) {
			return false;
		}
		lastX = (int) ev.getX();
		lastY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (session.active) {
				moveFloating();
				callbacks.onDragMove(lastX, lastY);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The target is looked up before endDrag removes the floating icon.
			View target = callbacks.findViewAt(lastX, lastY);
			// The source is kept in a local because endDrag clears the field, while onDrop still
			// needs it.
			View cell = source;
			endDrag();
			callbacks.onDrop(cell, target);
			break;
		case MotionEvent.ACTION_CANCEL:
			session.cancel();
			break;
		}
		return true;
	}
}
