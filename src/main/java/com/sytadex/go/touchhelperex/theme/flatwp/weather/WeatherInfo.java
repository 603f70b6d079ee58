package com.sytadex.go.touchhelperex.theme.flatwp.weather;

/**
 * The current weather as the server gives it. code 1–8 picks the icon (1 n/a, 2 sunny, 3 cloudy,
 * 4 overcast, 5 snowy, 6 fog, 7 rainy, 8 thunderstorm); temperature is in °F, below -1000 when
 * there is no reading.
 */
public class WeatherInfo {
	public String condition;
	public String description;
	public int code;
	public float temperature;
}
