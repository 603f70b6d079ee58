package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.Context;

// SKELETON (issue 4 fills it): the signatures the other areas call.
public class ThemeApplier {

	public ThemeApplier(int versionCode) {
	}

	public void apply(ThemeInfo info, Context context, String themePackage) {
	}
}
