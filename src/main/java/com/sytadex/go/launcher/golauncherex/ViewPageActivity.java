/*
 * Drives the theme preview page from whether the host package is installed. The button reads
 * download when the host is missing and apply when it is present, and this is rechecked on every
 * resume. Downloading starts the download service and a ProgressPoller thread, and updateProgress
 * shows DownloadTask's progress. With the host installed, a version below HOST_VERSION_NEEDED
 * sends message 100 to the handler; otherwise the theme is launched with the host's version code.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.touchPoint.data.ThemeInfo;
import com.sytadex.go.utils.DownloadTask;

/**
 * 主题的预览页：没有触摸助手时下载它，版本太旧时提示升级，否则应用主题。
 */
public class ViewPageActivity extends Activity {

	static final String HOST_PACKAGE = "com.sytadex.go.toucherpro";
	// 本主题需要的触摸助手最低版本。
	static final int HOST_VERSION_NEEDED = 20;

	/**
	 * Volatile, so a value written on the main thread, such as onDestroy's true, is visible to
	 * other threads without locking.
	 */
	volatile boolean stopped;
	final Handler handler = new ViewPageHandler(this);
	UpdatePrompt updatePrompt;
	private Button downloadButton;
	private TextView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_page);
		downloadButton = (Button) findViewById(R.id.download_button);
		progressView = (TextView) findViewById(R.id.download_progress);
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		updatePrompt = new UpdatePrompt(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecking in onResume means that coming back after installing the host switches the
		// button to apply.
		downloadButton.setText(canDownload() ? R.string.download_host : R.string.apply_theme);
	}

	@Override
	protected void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	// 没有安装触摸助手时才下载。
	boolean canDownload() {
		return !LauncherUtils.queryPackageInfo(this, HOST_PACKAGE).found;
	}

	void startDownload() {
		LauncherUtils.startDownloadService(this, getDownloadUrl(this));
		stopped = false;
		new Thread(new ProgressPoller(this)).start();
	}

	// 已安装触摸助手：版本太旧就提示升级，否则应用主题。
	void promptUpdateOrApplyTheme() {
		PackageQueryResult host = LauncherUtils.queryPackageInfo(this, HOST_PACKAGE);
		if (host.versionCode < HOST_VERSION_NEEDED) {
			handler.sendEmptyMessage(100);
		} else {
			new ThemeInfo(this).launchTheme(host.versionCode);
		}
	}

	void updateProgress() {
		int progress = DownloadTask.progress;
		progressView.setVisibility(View.VISIBLE);
		// A negative progress value is shown as a failed download rather than as a percentage.
		progressView.setText(progress < 0 ? getString(R.string.download_failed)
				: getString(R.string.download_progress, progress));
	}

	static void startUpdate(Context context) {
		LauncherUtils.startDownloadService(context, getDownloadUrl(context));
	}

	static String getDownloadUrl(Context context) {
		// A URL stored in launcher_settings takes precedence over the built-in host_download_url
		// string.
		return context.getSharedPreferences("launcher_settings", Context.MODE_PRIVATE)
				.getString("host_download_url", context.getString(R.string.host_download_url));
	}

	// 升级提示：显示时打开UpdateDialog。
	static class UpdatePrompt {
		final Context context;

		UpdatePrompt(Context context) {
			this.context = context;
		}

		void show() {
			context.startActivity(new Intent(context, UpdateDialog.class));
		}
	}
}
