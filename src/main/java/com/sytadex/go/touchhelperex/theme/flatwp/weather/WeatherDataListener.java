package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import java.util.List;

/**
 * Told on the main thread when the weather is loaded and when the load status changes.
 */
public interface WeatherDataListener {
	void onWeatherLoaded(int what, List changedWeatherInfos);

	void onStatusChanged(WeatherStatus[] statuses);
}
