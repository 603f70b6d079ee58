package com.sytadex.go.touchhelperex.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

class DragContainer extends ViewGroup {
	View child;
	final DragView dragView;

	public DragContainer(DragView dragView2, Context context) {
		super(context);
		dragView = dragView2;
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l) {
	}

	/**
	 * Draws only the child, shifted so its top-left corner lands at this container's origin.
	 */
	protected void dispatchDraw(Canvas canvas) {
		if (child != null) {
			canvas.translate(-child.getLeft(), -child.getTop());
			drawChild(canvas, child, 0L);
		}
	}

	void setChild(View view) {
		child = view;
	}
}
