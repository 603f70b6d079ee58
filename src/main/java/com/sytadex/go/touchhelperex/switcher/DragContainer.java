/*
 * View group that draws only the view passed to setChild, and nothing while none is set; onLayout
 * is empty, so it never positions that view.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

class DragContainer extends ViewGroup {
	View child;
	final DragView dragView;

	public DragContainer(DragView dragView, Context context) {
		super(context);
		this.dragView = dragView;
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	protected void dispatchDraw(Canvas canvas) {
		if (child != null) {
			// Shifts the canvas by the child's left and top so the child draws at the container's
			// origin.
			canvas.translate(-child.getLeft(), -child.getTop());
			drawChild(canvas, child, 0L);
		}
	}

	void setChild(View view) {
		child = view;
	}
}
