/*
 * Runs the SwitchManager's item loading on its own named thread and passes the given callback
 * along, so the callback runs on this thread rather than the one that started it.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.switchwidget;

import com.sytadex.go.touchhelperex.theme.knobs.SwitchLoadCallback;

class LoadThread extends Thread {

	final SwitchManager owner;
	private final SwitchLoadCallback listener;

	LoadThread(SwitchManager owner, String threadName, SwitchLoadCallback listener) {
		super(threadName);
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();
		owner.notifyLoaded(listener);
	}

}
