/*
 * Static helpers for the download flow that share no state between calls. Two of them store a
 * small flag or timestamp in private SharedPreferences. Three build intents that open a product
 * page in different store clients and show a long toast when no activity can take the intent. The
 * last asks ActivityManager whether a service with a given class name is running.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class AppStoreLauncher {
	
	/**
	 * 記录点击“下载”按钮的时间，扔进SharedPreference。
	 */
	public static void recordDownloadClickTime(Context context, long timeInSec) {
		// The value goes to the "activate_theme" file under its own key, and commit() writes
		// synchronously, so it is stored before the method returns.
		SharedPreferences preference = context.getSharedPreferences("activate_theme",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong("statistics_click_download_time", timeInSec);
		editor.commit();
	}
	
	/**
	 * Sets a flag in the separate "theme" preferences file; no method in this class clears it, so
	 * once set it stays true.
	 */
	public static void markThemeApplied(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("apply_current_theme", true);
		editor.commit();
	}
	
	public static void openOllehMarket(final Context context) {
		// The intent is resolved by MIME type rather than by component, so any activity registered
		// for that type can receive it; the extras identify the product.
		Intent olleh = new Intent(Intent.ACTION_VIEW);
		olleh.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
		olleh.putExtra("CONTENT_TYPE", "APPLICATION");
		olleh.putExtra("P_TYPE", "c");
		olleh.putExtra("P_ID", "51200007006933"); //어플리케이션 아이디
		olleh.putExtra("N_ID", "A002004");
		olleh.putExtra("IS_ADULT", "");
		olleh.putExtra("CAT_TYPE", "");
		
		// If no installed app handles the type, the user gets a long toast instead of an uncaught
		// exception.
		try {
			context.startActivity(olleh);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Not found Olleh Market!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	public static void openOzStore(final Context context) {
		Intent ozstoreIntent = new Intent();
		// The intent targets one explicit component by package and class name;
		// FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
		ozstoreIntent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
		ozstoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The product reference travels in a single "payload" extra.
		ozstoreIntent.putExtra("payload", "PID=Q04010054489");
		try {
			context.startActivity(ozstoreIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "Not found OZPID!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	public static void openTStore(final Context context) {
		// The product page is opened through a custom URI scheme.
		Intent tstoreIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tstore://PRODUCT_VIEW/" + "0000255922" + "/0"));
		tstoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(tstoreIntent);
		} catch (ActivityNotFoundException e0) {
			// On ActivityNotFoundException the call is retried with a URI parsed from the same
			// string, and a toast follows if that also fails; any other exception goes straight to
			// the toast.
			Uri url = Uri.parse("tstore://PRODUCT_VIEW/" + "0000255922" + "/0");
			Intent tstoreIntent_sub = new Intent(Intent.ACTION_VIEW, url);
			tstoreIntent_sub.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(tstoreIntent_sub);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} catch (Exception e) {
			Toast.makeText(context, "Not found TS!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	public static boolean isServiceRunning(Context context, final String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE removes the count limit, so the whole list is scanned.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		boolean result = false;
		if (services.size() > 0) {
			for (int i = 0; i < services.size(); i++) {
				ActivityManager.RunningServiceInfo info = services.get(i);
				// The class name must match exactly; the loop stops at the first match, and an
				// empty list leaves the result false.
				if (info.service.getClassName().equals(className)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
