package com.sytadex.go.touchhelperex.theme.knobs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * The text trimmed, with each run of white space made one space.
	 */
	public static String normalize(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}
}
