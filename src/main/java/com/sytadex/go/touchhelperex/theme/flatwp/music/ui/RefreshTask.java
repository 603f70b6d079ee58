/*
 * Runs MusicLayout.refreshState once and logs any exception, remote or otherwise, instead of
 * letting it escape to the thread running the task.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.os.RemoteException;

import com.sytadex.go.utils.Logger;

class RefreshTask implements Runnable {

	final MusicLayout layout;

	RefreshTask(MusicLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		try {
			layout.refreshState();
		} catch (RemoteException e) {
			Logger.error("MusicLayout", e);
		} catch (Exception e) {
			Logger.error("MusicLayout", e);
		}
	}
}
