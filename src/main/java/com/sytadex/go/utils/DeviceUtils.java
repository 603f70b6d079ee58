package com.sytadex.go.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceUtils {

	/**
	 * The device's hardware serial, which keys the purchase record to this device.
	 */
	public static String getDeviceId() {
		return Build.SERIAL;
	}

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
