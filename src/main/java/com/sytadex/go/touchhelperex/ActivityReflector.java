/*
 * Calls Activity.overridePendingTransition through reflection. The method is looked up once when
 * the class loads, and the call does nothing on platforms where the method is absent.
 */
package com.sytadex.go.touchhelperex;

import android.app.Activity;

import com.sytadex.go.utils.Logger;

import java.lang.reflect.Method;

/**
 * 主要用于反射调用一些API提供兼容性
 *
 */
public class ActivityReflector {
	private static Method overridePendingTransitionMethod = null;

	static {
		try {
			overridePendingTransitionMethod = Activity.class.getMethod(
					"overridePendingTransition", int.class, int.class);
		} catch (NoSuchMethodException e) {
			overridePendingTransitionMethod = null;
				Logger.logException("Refelector", e);
		}

	}

	public static void overridePendingTransition(Activity activity,
			int enterAnim, int exitAnim) {
		// A null method means the lookup failed. Errors while invoking are logged and swallowed,
		// so callers never see an exception.
		if (overridePendingTransitionMethod != null) {
			try {
				overridePendingTransitionMethod
						.invoke(activity, enterAnim, exitAnim);
			} catch (Exception e) {
					Logger.logException("Refelector", e);
			}
		}

	}
}
