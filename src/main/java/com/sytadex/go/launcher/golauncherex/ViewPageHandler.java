/*
 * Handler built with the no-argument constructor, so it runs messages on the creating thread's
 * looper; message codes other than 100 and 4 are ignored.
 */
package com.sytadex.go.launcher.golauncherex;

import android.os.Handler;
import android.os.Message;

class ViewPageHandler extends Handler {
	
	final ViewPageActivity activity;
	
	ViewPageHandler(ViewPageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 升级触摸助手的确认对话框。
		case 100:
			// When updatePrompt is null, the message is dropped without effect.
			if (activity.updatePrompt != null) {
				activity.updatePrompt.show();
			}
			break;
		// 更新进度框。
		case 4:
			activity.updateProgress();
			break;
		}
	}
}
