package com.sytadex.go.touchhelperex.switcher;

/**
 * Reports the last drag position to the callbacks, then cancels the drag.
 */
class RefreshRunnable implements Runnable {
	final DragSession owner;

	RefreshRunnable(DragSession dragSession) {
		owner = dragSession;
	}

	public void run() {
		// Callbacks may be null; the drag is cancelled in either case.
		if (owner.dragView.callbacks != null)
			owner.dragView.callbacks.onDragMove(owner.dragView.lastX,
					owner.dragView.lastY);
		owner.dragView.cancelDrag();
	}
}
