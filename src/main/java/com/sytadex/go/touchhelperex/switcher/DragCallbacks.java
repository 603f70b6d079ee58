package com.sytadex.go.touchhelperex.switcher;

import android.view.View;

/**
 * 事件监听
 * 
 */
public interface DragCallbacks {

	/**
	 * Returns the drop target at (i, j), or null to reject the drop.
	 */
	public abstract View findViewAt(int i, int j);

	public abstract void onDrop(View view, View view1);

	public abstract void onDragMove(int i, int j);
}
