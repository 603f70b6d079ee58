package com.sytadex.go.touchhelperex.switcher;

import android.view.View;

/**
 * 事件监听
 * 
 */
public interface DragCallbacks {

	/**
	 * Returns the drop target at (x, y), or null to reject the drop.
	 */
	public abstract View findViewAt(int x, int y);

	public abstract void onDrop(View source, View target);

	public abstract void onDragMove(int x, int y);
}
