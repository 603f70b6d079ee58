/*
 * Sets the static field named instance to null by reflection on each given class, so a test starts
 * without the singleton an earlier test left.
 */
package com.sytadex;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests: clears the singletons a test starts without.
 */
public class Singletons {

	public static void reset(Class<?>... types) throws Exception {
		for (Class<?> type : types) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
