/*
 * Handles the download button of ViewPageActivity. If the download service is not running and the
 * activity allows it, a download starts and the theme flag and click time are recorded. Otherwise
 * the activity prompts for update or apply. A running service only triggers a toast, in Chinese or
 * English depending on the default locale.
 */
package com.sytadex.go.launcher.golauncherex;

import android.view.View;
import android.widget.Toast;

import com.sytadex.go.utils.GoDownloadService;

import java.util.Date;
import java.util.Locale;

class DownloadClickListener implements View.OnClickListener {
	
	final ViewPageActivity activity;

	DownloadClickListener(ViewPageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 如果下载service已经在跑了，就提示用户查看通知栏。
		if (!AppStoreLauncher.isServiceRunning(activity, GoDownloadService.class.getName())) {
			if (activity.canDownload()) {
				activity.startDownload();
				AppStoreLauncher.markThemeApplied(activity);
				// Milliseconds divided by 1000 give whole seconds, for example 5999 ms becomes 5.
				AppStoreLauncher.recordDownloadClickTime(activity, new Date().getTime() / 1000);
			}
			else {
				activity.promptUpdateOrApplyTheme();
			}
		} else {
			String lang = Locale.getDefault().getLanguage();
			String msg = (lang.equals("zh") ? "\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u67e5\u770b\u901a\u77e5\u680f" : "Being downloaded, please view the notification bar");
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
	}
}
