/*
 * Drives the ring's periodic refresh. Each message 255 queues the next one 5 s ahead, and only
 * while the view is idle does it re-read usage, pick the bitmap and redraw.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.os.Handler;
import android.os.Message;

class LevelHandler extends Handler {
	
	final MemoryLevelView levelView;
	
	LevelHandler(MemoryLevelView levelView) {
		this.levelView = levelView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// refresh, then schedule the next refresh
		case 255:
			levelView.refreshHandler.sendEmptyMessageDelayed(255, 5000);
			if (levelView.animState == 0) {
				if (levelView.memoryMonitor != null) {
					levelView.memoryLevel = levelView.memoryMonitor.getPercent();
					levelView.refreshLevel();
					levelView.invalidate();
				}
			}
			break;
		}
	}
}
