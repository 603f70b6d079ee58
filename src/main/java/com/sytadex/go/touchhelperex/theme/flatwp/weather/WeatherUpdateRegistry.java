package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;

import com.sytadex.utils.components.DataChangeListener;
import com.sytadex.utils.components.DataObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a change of the temperature unit to the views that registered.
 */
public class WeatherUpdateRegistry {
	private static WeatherUpdateRegistry instance;

	private final DataObservable observable = new DataObservable();

	public static synchronized WeatherUpdateRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherUpdateRegistry();
		}
		return instance;
	}

	public void register(DataChangeListener listener) {
		observable.registerObserver(listener);
	}

	/**
	 * Each listener gets a list whose only element is the new unit (1 Celsius, 2 Fahrenheit).
	 */
	public void notifyUnitChanged(int unit) {
		List units = new ArrayList();
		units.add(unit);
		observable.notifyObservers(0, units);
	}
}
