/*
 * Holds the drag's active flag, which DragView reads to decide whether to take touches and move
 * the icon. DragActivity clears the flag once a drop is accepted, and cancel hands its work to a
 * RefreshRunnable posted on the view.
 */
package com.sytadex.go.touchhelperex.switcher;

/**
 * One drag on the drag screen, active from the pick-up until the drop is decided.
 */
class DragSession {
	final DragView dragView;
	boolean active;

	DragSession(DragView dragView) {
		this.dragView = dragView;
	}

	void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The system took the touch away: the last position is reported and the drag is cancelled.
	 */
	void cancel() {
		dragView.post(new RefreshRunnable(this));
	}
}
