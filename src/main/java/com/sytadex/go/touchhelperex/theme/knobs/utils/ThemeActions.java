package com.sytadex.go.touchhelperex.theme.knobs.utils;

import android.content.Context;

// SKELETON (issue 5 fills it): the signatures the other areas call.
public class ThemeActions {

	public static void openSettings(Context context) {
	}

	public static void openClock(Context context) {
	}

	public static boolean launchCleaner(Context context) {
		return false;
	}

	public static void launchTheme(Context context) {
	}
}
