/*
 * Loop that posts a message with what 4 to the activity's handler every 1.5 seconds, driving
 * progress updates, until activity.stopped becomes true or the thread is interrupted.
 */
package com.sytadex.go.launcher.golauncherex;

import android.os.Message;

class ProgressPoller implements Runnable {
	
	final ViewPageActivity activity;
	
	ProgressPoller(ViewPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (!activity.stopped
				&& !Thread.currentThread().isInterrupted()) {
			try {
				Message msg = new Message();
				msg.what = 4;
				activity.handler.sendMessage(msg);
				Thread.sleep(1500);
			}
			// 注意要catch的是中断异常，不是什么IOE。
			catch (InterruptedException e) {
				// 重新设置中断标志，以便退出循环。
				Thread.currentThread().interrupt();
			}
		}
	}
}
