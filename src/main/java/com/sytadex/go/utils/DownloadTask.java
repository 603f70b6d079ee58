package com.sytadex.go.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把url下载到GoDownloadService的下载目录，进度交给DownloadHandler。
 */
public class DownloadTask implements Runnable {

	static final int PROGRESS = 0;
	static final int DONE = 1;
	static final int FAILED = 2;

	/**
	 * 正在下载的进度（百分比），下载失败时为-1。
	 */
	public static volatile int progress;

	final GoDownloadService service;
	final String url;
	final String fileName;
	final int isOpen;
	final File file;

	DownloadTask(GoDownloadService service, String url, String fileName, int isOpen) {
		this.service = service;
		this.url = url;
		this.fileName = fileName;
		this.isOpen = isOpen;
		file = new File(service.downloadDir, fileName + ".apk");
		progress = 0;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != progress) {
						progress = percent;
						send(PROGRESS, percent);
					}
				}
			} finally {
				in.close();
				out.close();
			}
			progress = 100;
			send(DONE, 100);
		} catch (Exception e) {
			Logger.error("DownloadTask", e);
			progress = -1;
			send(FAILED, -1);
		}
	}

	private void send(int what, int percent) {
		service.handler.obtainMessage(what, percent, 0, this).sendToTarget();
	}
}
