/*
 * Runs the widget's progress loop: message 15 updates the ring and queues itself again five
 * seconds later, until MusicLayout removes it.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.os.Handler;
import android.os.Message;

class MusicLayoutHandler extends Handler {

	final MusicLayout layout;

	MusicLayoutHandler(MusicLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 15: // Periodic progress refresh
			layout.updateProgress();
			layout.progressHandler.sendEmptyMessageDelayed(15, 5000);
			break;
		}
	}
}
