package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;
import android.content.DialogInterface;

import com.sytadex.go.touchhelperex.data.ConfigManager;

/**
 * The unit dialog's choice: row 0 is Celsius (unit 1), row 1 Fahrenheit (unit 2). Saves it, tells
 * the registered views and closes the dialog.
 */
class UnitChoiceListener implements DialogInterface.OnClickListener {

	final WeatherLayout layout;

	UnitChoiceListener(WeatherLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int unit = which == 0 ? 1 : 2;
		layout.selectedUnit = unit;
		Context context = layout.getContext();
		ConfigManager.getInstance(context.getApplicationContext()).setTemperatureUnit(unit);
		WeatherUpdateRegistry.getInstance(context).notifyUnitChanged(unit);
		dialog.dismiss();
	}
}
