/*
 * Two static helpers: one starts GoDownloadService with a fixed display name, the given URL and an
 * open flag, and the other fills a PackageQueryResult from PackageManager.
 */
package com.sytadex.go.launcher.golauncherex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sytadex.go.utils.GoDownloadService;
import com.sytadex.go.utils.Logger;

public class LauncherUtils {
	public static void startDownloadService(Context context, String url) {
		Intent intent = new Intent();
		// The service reads these extras by key, so the keys and value types here must match what
		// it reads; the url is passed through as given, even if null.
		intent.setClass(context, GoDownloadService.class);
		intent.putExtra("downloadFileName", "GO Launcher EX");
		intent.putExtra("downloadUrl", url);
		intent.putExtra("isOpen", 1);
		context.startService(intent);
	}
	
	/**
	 * This method never returns null. With a null context, an unknown package or any other
	 * failure, found stays false and versionCode stays 0, and the error is logged.
	 */
	public static PackageQueryResult queryPackageInfo(final Context context, final String pkgName) {
		PackageQueryResult qResult = new PackageQueryResult();	
		if (context != null) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
				// found is set only after getPackageInfo succeeds, so an exception leaves both
				// fields at their defaults.
				qResult.found = true;
				qResult.versionCode = pkgInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.error("GoLauncherUtils", e);
			} catch (Exception e) {
				Logger.error("GoLauncherUtils", e);
			}
		}
		return qResult;
	}
}
