package com.sytadex.go.touchhelperex.theme.knobs.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.go.utils.Logger;

public class BitmapUtils {

	/**
	 * The resource's bitmap at the screen's density, or null when it cannot be decoded.
	 */
	public static Bitmap decodeResource(Resources res, int resId) {
		try {
			return BitmapFactory.decodeResource(res, resId);
		} catch (Throwable e) {
			Logger.error("BitmapUtils", e);
			return null;
		}
	}

	public static Bitmap loadBitmap(Resources res, int resId) {
		return decodeResource(res, resId);
	}
}
