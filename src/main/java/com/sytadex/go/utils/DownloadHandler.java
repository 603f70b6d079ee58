package com.sytadex.go.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * 在主线程里显示下载进度的通知；下载完成后打开安装程序，失败时提示；然后停止服务。
 */
class DownloadHandler extends Handler {

	final GoDownloadService service;

	DownloadHandler(GoDownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		switch (msg.what) {
		case DownloadTask.PROGRESS:
			notify(task, service.getString(R.string.download_progress, msg.arg1), msg.arg1, null);
			break;
		case DownloadTask.DONE:
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(task.file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notify(task, service.getString(R.string.download_done), 100,
					PendingIntent.getActivity(service, 0, install, PendingIntent.FLAG_UPDATE_CURRENT));
			if (task.isOpen == 1) {
				service.startActivity(install);
			}
			service.stopSelf();
			break;
		case DownloadTask.FAILED:
			notify(task, service.getString(R.string.download_failed), -1, null);
			Toast.makeText(service, R.string.download_failed, Toast.LENGTH_LONG).show();
			service.stopSelf();
			break;
		}
	}

	private void notify(DownloadTask task, String text, int progress, PendingIntent intent) {
		Notification.Builder builder = new Notification.Builder(service)
				.setSmallIcon(R.drawable.setting_normal)
				.setContentTitle(task.fileName)
				.setContentText(text)
				.setContentIntent(intent)
				.setAutoCancel(true);
		if (progress >= 0) {
			builder.setProgress(100, progress, false);
		}
		service.notificationManager.notify(1, builder.build());
	}
}
