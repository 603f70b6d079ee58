package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;
import android.widget.ImageView;

/**
 * The clickable refresh icon over the weather detail.
 */
public class WeatherRefreshView extends ImageView {

	public WeatherRefreshView(Context context) {
		super(context);
		setClickable(true);
	}

	public void setIcon(int resId) {
		setImageResource(resId);
	}
}
