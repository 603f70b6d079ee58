package com.sytadex.go.touchhelperex.theme.flatwp.weather;

/**
 * Temperatures are kept in °F: unit 1 (Celsius) converts, any other unit keeps the value.
 */
public class TemperatureConverter {

	public static float convert(float temperature, int unit) {
		if (unit == 1) {
			return (temperature - 32) * 5 / 9;
		}
		return temperature;
	}
}
