/*
 * Shows the view's reused Toast; showToast posts this 100 ms after setting the text.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

class ToastRunnable implements Runnable {

	final MemoryLevelView levelView;
	
	ToastRunnable(MemoryLevelView levelView) {
		this.levelView = levelView;
	}

	@Override
	public void run() {
		levelView.toast.show();
	}
}
