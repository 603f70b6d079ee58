package com.sytadex.go.touchhelperex.theme.knobs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.AlarmClock;

import com.sytadex.go.touchhelperex.TouchHelperSettingActivity;
import com.sytadex.go.touchhelperex.touchPoint.data.ThemeInfo;
import com.sytadex.go.utils.AppUtils;

/**
 * The screens and apps the panel opens. Each intent gets FLAG_ACTIVITY_NEW_TASK, since the panel's
 * context need not be an activity.
 */
public class ThemeActions {
	private static final String CLEANER_PACKAGE = "com.cleanmaster.mguard";
	private static final String HOST_PACKAGE = "com.sytadex.go.toucherpro";

	public static void openSettings(Context context) {
		Intent intent = new Intent(context, TouchHelperSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openClock(Context context) {
		Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the cleaner app when it is installed, else opens its store page. Returns whether the
	 * cleaner was started.
	 */
	public static boolean launchCleaner(Context context) {
		if (AppUtils.isAppInstalled(context, CLEANER_PACKAGE)) {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(CLEANER_PACKAGE);
			if (intent == null) {
				return false;
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + CLEANER_PACKAGE));
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(market);
		return false;
	}

	/**
	 * Applies this theme in the host app, telling it the host's installed version (0 when it is
	 * missing).
	 */
	public static void launchTheme(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(HOST_PACKAGE, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: version 0
		}
		new ThemeInfo(context).launchTheme(versionCode);
	}
}
