/*
 * Reads the current theme name from a shared preferences file that belongs to another installed
 * package, opened through that package's context.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.sytadex.go.utils.Logger;

public class OpenedThemeConfig {
	private SharedPreferences prefs;

	public OpenedThemeConfig(Context context) {
		Context pkgContext = null;
		try {
			pkgContext = context.createPackageContext("com.sytadex.go.toucherpro",
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (Exception e) {
			Logger.logException("OpenedThemeConfig", e);
		}
		// When that package is missing, createPackageContext throws, prefs stays null and
		// getCurrentTheme returns an empty string.
		if (null != pkgContext) {
			// Multi-process mode exists from Honeycomb on and lets reads here see writes made in
			// the other app's process.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				prefs = pkgContext.getSharedPreferences("opend_theme_file",
						Context.MODE_WORLD_READABLE
						| Context.MODE_WORLD_WRITEABLE
						| Context.MODE_MULTI_PROCESS);
			} else {
				prefs = pkgContext.getSharedPreferences("opend_theme_file",
						Context.MODE_WORLD_READABLE
						| Context.MODE_WORLD_WRITEABLE);
			}
		}
	}
	
	public String getCurrentTheme() {
		String result = "";
		if (prefs == null) {
			return result;
		}
		return prefs.getString("current_theme_key", result);
	}
}
