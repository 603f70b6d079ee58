/*
 * Picks the temperature unit from the country code of the context's configured locale: a country
 * in the short Fahrenheit list gives 2, and every other country gives 1.
 */
package com.go.weather.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The temperature unit of the context's locale: 1 Celsius, 2 where the country uses Fahrenheit.
 */
public class TemperatureUnitHelper {

	private static final List<String> fahrenheitCountries = Arrays.asList("US", "BS", "BZ",
			"KY", "LR", "PW");

	public static int getTemperatureUnit(Context context) {
		String country = context.getResources().getConfiguration().locale.getCountry();
		return fahrenheitCountries.contains(country) ? 2 : 1;
	}
}
