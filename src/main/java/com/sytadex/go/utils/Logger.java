package com.sytadex.go.utils;

import android.util.Log;

/**
 * Writes caught exceptions to the log under the caller's tag.
 */
public class Logger {

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void logException(String tag, Throwable e) {
		error(tag, e);
	}
}
