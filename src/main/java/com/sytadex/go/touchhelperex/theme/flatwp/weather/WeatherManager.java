package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the last loaded weather and its status for the whole process, and tells the listeners.
 */
public class WeatherManager {
	private static WeatherManager instance;

	/**
	 * The default locale when the shown weather was loaded.
	 */
	public Locale locale;

	private volatile WeatherInfo currentWeather;
	private volatile WeatherStatus[] status = new WeatherStatus[0];
	private final List<WeatherDataListener> listeners = new ArrayList<WeatherDataListener>();

	public static synchronized WeatherManager getInstance() {
		if (instance == null) {
			instance = new WeatherManager();
		}
		return instance;
	}

	public void addListener(WeatherDataListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public WeatherInfo getCurrentWeather() {
		return currentWeather;
	}

	public WeatherStatus[] getStatus() {
		return status;
	}

	/**
	 * Stores a load's result. A failed load passes null and keeps the cached weather.
	 */
	void update(WeatherInfo weather, WeatherStatus[] status) {
		if (weather != null) {
			currentWeather = weather;
		}
		this.status = status;
	}

	/**
	 * Runs on the main thread: the weather goes out only when it was loaded, the status always.
	 */
	void notifyListeners(boolean loaded) {
		for (WeatherDataListener listener : new ArrayList<WeatherDataListener>(listeners)) {
			if (loaded) {
				List weatherInfos = new ArrayList();
				weatherInfos.add(currentWeather);
				listener.onWeatherLoaded(0, weatherInfos);
			}
			listener.onStatusChanged(status);
		}
	}
}
