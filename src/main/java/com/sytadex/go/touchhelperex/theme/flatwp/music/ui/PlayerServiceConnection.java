/*
 * Takes the music service binding for MusicLayout and stores it there, restores a saved queue when
 * needed, and rebinds if the service drops while the layout is active. Both callbacks end by
 * scheduling a refresh.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicServiceHelper;
import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicServiceStub;
import com.sytadex.go.utils.Logger;

class PlayerServiceConnection implements ServiceConnection {

	final MusicLayout layout;

	PlayerServiceConnection(MusicLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		layout.musicService = MusicServiceStub.asInterface(binder);
		layout.serviceBound = true;
		boolean playing = false;
		long[] list = null;
		long pos = -1;
		// A call that fails leaves its value and the later ones at null, -1 and false; a null list
		// counts as an empty queue below.
		try {
			list = layout.musicService.getQueue();
			pos = layout.musicService.getQueuePosition();
			playing = layout.musicService.isPlaying();
		} catch (Exception e) {
			Logger.error("MusicLayout", e);
		}
		// Restoring needs a saved queue and one of these: queue not yet restored, a reconnect, or
		// an empty service queue. It then plays the saved queue from index 0 only if nothing is
		// playing.
		if ((!MusicServiceHelper.queueRestored
				|| layout.reconnecting
				|| list == null
				|| list.length == 0) && MusicServiceHelper.savedQueue != null) {
			if (pos != -1 && pos >= MusicServiceHelper.savedQueue.length) {
			}
			if (!playing) {
				MusicServiceHelper.playQueue(MusicServiceHelper.savedQueue,
						0, false);
			}
		}
		// Cleared so that only the first connection after a drop counts as a reconnect.
		layout.reconnecting = false;
		layout.scheduleRefresh();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (layout.active) {
			// Marks the drop so the next connection restores the saved queue.
			layout.reconnecting = true;
			MusicServiceHelper.bindToService(layout.getContext(),
					layout.serviceConnection);
		}
		layout.scheduleRefresh();
	}
}
