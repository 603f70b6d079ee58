/*
 * Holds default switch ids for 18 slots, eight main slots followed by ten others.
 */
package com.sytadex.go.touchhelperex.switcher;

public class SwitchDefaults {
	/**
	 * The switch of each slot: slots 0-7 the main screen, then the other switches.
	 */
	public static final int[] defaultIds = { 21, 20, 15, 11, 5, 19, 18, 17,
			14, 6, 2, 9, 16, 4, 3, 1, 10, 13 };
}
