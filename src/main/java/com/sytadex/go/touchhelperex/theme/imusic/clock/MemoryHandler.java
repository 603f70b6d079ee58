package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.os.Handler;
import android.os.Message;

class MemoryHandler extends Handler {

	final IMusicMemoryView memoryView;
	
	MemoryHandler(IMusicMemoryView memoryView) {
		this.memoryView = memoryView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// refresh, then schedule the next refresh
		case 255:
			// The next refresh is queued first, so the 5 s loop keeps running while memoryMonitor
			// is null. It stops only when message 255 is removed.
			memoryView.handler.sendEmptyMessageDelayed(255, 5000);
			if (memoryView.memoryMonitor != null) {
				int percent = memoryView.memoryMonitor.getPercent();
				if (memoryView.memoryText != null){
					memoryView.memoryText.setText(percent + "%");
				}
				if (memoryView.percentView != null) {
					memoryView.percentView.setPercent(percent);
				}
				
				memoryView.invalidate();
			}
			break;
		}
	}
}
