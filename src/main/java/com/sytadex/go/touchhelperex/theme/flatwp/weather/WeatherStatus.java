package com.sytadex.go.touchhelperex.theme.flatwp.weather;

/**
 * How the last load of the weather went, and when.
 */
public class WeatherStatus {
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;

	public int status;
	public long time;
}
