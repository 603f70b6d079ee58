package com.sytadex.go.touchhelperex.theme.knobs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

// SKELETON (issue 3 fills it): the signatures the other areas call.
public class BatteryDrawable {

	public BatteryDrawable(Context context, int width, int height) {
	}

	public void setStatus(int status) {
	}

	public void setLevel(int level) {
	}

	public Drawable getDrawable(Context context) {
		return null;
	}

	public void release() {
	}
}
