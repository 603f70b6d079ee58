package com.sytadex.go.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp and sp to pixels with the display metrics read once, when the class loads, so the
 * static sizes of the views need no Context.
 */
public class DensityUtils {
	private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	public static final float density = metrics.density;
	public static final int screenWidth = metrics.widthPixels;
	public static final int screenHeight = metrics.heightPixels;
	/**
	 * Distance a finger moves before a drag starts.
	 */
	public static final int dragThreshold = dipToPx(8f);

	public static int dipToPx(float dip) {
		return (int) (dip * density + 0.5f);
	}

	public static int dip2px(float dip) {
		return dipToPx(dip);
	}

	public static int dpToPx(float dp) {
		return dipToPx(dp);
	}

	public static float dpToPxFloat(float dp) {
		return dp * density;
	}

	public static int spToPx(float sp) {
		return (int) (sp * metrics.scaledDensity + 0.5f);
	}

	public static int sp2px(float sp) {
		return spToPx(sp);
	}

	/**
	 * A text size in sp scaled by the density, for the small gauges whose text grows with the
	 * screen.
	 */
	public static float scaleTextSize(float size) {
		return size * density;
	}
}
