/*
 * Builds a 76 dp row: on the left a WeatherDetailView with a small refresh button over its right
 * edge, on the right a memory gauge and a flashlight button. It listens to the WeatherManager
 * singleton. On construction it restarts WeatherService if nothing is cached or the default locale
 * has changed, then shows the cached weather through the same path that later updates use. Taps
 * are routed by id: refresh restarts the service at most once every five minutes, the flashlight
 * triggers a switch controller, and the weather panel opens a Celsius/Fahrenheit dialog.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchController;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.imusic.clock.MemoryLevelView;
import com.sytadex.go.utils.DensityUtils;
import com.go.weather.util.TemperatureUnitHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherLayout extends LinearLayout implements View.OnClickListener,
		WeatherDataListener {

	private static final int margin = DensityUtils.dipToPx(6.0f);
	private static final int itemHeight = DensityUtils.dipToPx(76.0f);
	private static final int refreshSize = DensityUtils.dipToPx(15.0f);
	private static final int spacing = DensityUtils.dipToPx(6.0f);
	private static final int memoryWidth = DensityUtils.dipToPx(76.0f);

	private WeatherRefreshView refreshView;
	private WeatherDetailView weatherView;
	private ImageView flashlightButton;
	private MemoryLevelView memoryView;

	public WeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public WeatherLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
		layoutParams.topMargin = margin;
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		setLayoutParams(layoutParams);
		weatherView = new WeatherDetailView(getContext());
		weatherView.setId(0);
		weatherView.setOnClickListener(this);
		addView(weatherView);
		refreshView = new WeatherRefreshView(getContext());
		refreshView.setId(1);
		refreshView.setOnClickListener(this);
		refreshView.setIcon(R.drawable.weantehr_refresh);
		addView(refreshView);
		memoryView = new MemoryLevelView(getContext());
		memoryView.setId(3);
		addView(memoryView);
		flashlightButton = new ImageView(getContext());
		flashlightButton.setBackgroundResource(R.drawable.flashlight_bg);
		flashlightButton.setClickable(true);
		flashlightButton
				.setImageResource(R.drawable.flashlight_fg_selector);
		flashlightButton.setId(4);
		addView(flashlightButton);
		flashlightButton.setOnClickListener(this);
		// The listener is added before loadCurrentWeather runs, so the layout is registered before
		// the cached weather is shown.
		weatherManager = WeatherManager.getInstance();
		weatherManager.addListener(this);

		if (weatherManager.getCurrentWeather() == null) {
			restartWeatherService();
		} else {
			Locale locale = Locale.getDefault();
			// The locale is compared by reference, so a restart happens whenever the default
			// Locale is not the very object saved in the manager.
			if (locale != weatherManager.locale) {
				weatherManager.locale = locale;
				restartWeatherService();
			}
		}
		
		loadCurrentWeather();
	}

	/**
	 * Stopping before starting makes the service restart even when it is already running.
	 */
	private void restartWeatherService() {
		getContext().stopService(
				new Intent(getContext(), WeatherService.class));
		getContext().startService(
				new Intent(getContext(), WeatherService.class));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The LinearLayout pass runs first, and every child with a known id is then repositioned
		// by hand.
		super.onLayout(changed, l, t, r, b);

		int width = r - l;
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int viewId = view.getId();
			switch (viewId) {
			case 0:
				view.layout(0, 0, (width >> 1) - margin, height);
				break;
			case 1:
				// The refresh square sits just inside the weather panel's right edge, one square
				// high, two squares down. For example, width 600, square 30 and margin 12 give the
				// box 258–288 by 60–90.
				int refreshLeft = width / 2 - refreshSize - margin;
				view.layout(refreshLeft, refreshSize * 2, refreshLeft + refreshSize,
						refreshSize + refreshSize * 2);
				break;
			case 2:
				view.layout(width >> 1, 0, width, height);
				break;
			case 3:
				// The right half is split into three equal gaps around two fixed-width views. For
				// example, width 600 and memoryWidth 114 give a gap of (300 − 228) / 3 = 24, the
				// memory gauge at 324–438 and the flashlight at 462–576.
				int memoryLeft = (width / 2 - memoryWidth * 2) / 3 + width / 2;
				view.layout(memoryLeft, 0, memoryLeft + memoryWidth, height);
				break;
			case 4:
				int flashlightLeft = (width / 2 - memoryWidth * 2) / 3 * 2 + width / 2
						+ memoryWidth;
				view.layout(flashlightLeft, 0, flashlightLeft + memoryWidth, height);
				break;
			default:
				break;
			}
		}
	}

	private WeatherManager weatherManager;

	/**
	 * Cached weather is wrapped in a one-item list and fed to onWeatherLoaded, so startup and live
	 * updates share one code path.
	 */
	private void loadCurrentWeather() {
		WeatherInfo weatherInfo = weatherManager.getCurrentWeather();
		if (weatherInfo != null) {
			List weatherInfos = new ArrayList();
			weatherInfos.add(weatherInfo);
			onWeatherLoaded(0, weatherInfos);
		}
		onStatusChanged(weatherManager.getStatus());
	}

	/**
	 * Only the first entry is shown. Saving the current default locale here lets the next
	 * construction tell whether the language changed since the last load.
	 */
	@Override
	public void onWeatherLoaded(int what, List changedWeatherInfos) {
		if (changedWeatherInfos != null && changedWeatherInfos.size() > 0) {
			if (weatherManager != null) {
				weatherManager.locale = Locale.getDefault();
			}
			if (weatherView != null) {
				weatherView
						.setWeatherInfo((WeatherInfo) changedWeatherInfos.get(0));
			}
		}
	}

	@Override
	public void onStatusChanged(WeatherStatus[] statuses) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 1) {
			// lastRefreshTime starts at 0, so the first tap always passes. Later taps within
			// 300000 ms do nothing and show no toast.
			if ((System.currentTimeMillis() - lastRefreshTime) > 5 * 60 * 1000) {
				lastRefreshTime = System.currentTimeMillis();
				restartWeatherService();
				showToast("Refreshing");
			}
		} else if (v.getId() == 4) {
			// Id 13 asks the shared switch center for a controller, which is triggered here.
			SwitchController switchController = SwitchHandlerCenter.getInstance().getController(getContext(), 13);
			switchController.trigger();
		} else {
			showUnitDialog();
		}
	}

	private long lastRefreshTime;

	private Dialog unitDialog;

	/**
	 * Package-private, so helper classes in this package that are given this layout can read and
	 * change it.
	 */
	int selectedUnit;

	/**
	 * The dialog is built once and cached. The checked item is set from the unit at that time:
	 * unit 1 maps to row 0, unit 2 to row 1, anything else to row 0. Unlike WeatherDetailView, a
	 * resolved default unit is not saved here.
	 */
	private void showUnitDialog() {
		if (unitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.weather_unit_title);
			Resources res = getResources();
			final String[] types = new String[] {
					res.getString(R.string.weather_unit_celsius),
					res.getString(R.string.weather_unit_fahrenheit) };
			selectedUnit = ConfigManager.getInstance(
					getContext().getApplicationContext()).getTemperatureUnit();
			final int defaultUnit = 0;
			final int celsiusUnit = 1;
			final int fahrenheitUnit = 2;

			if (defaultUnit == selectedUnit) {
				if (celsiusUnit == TemperatureUnitHelper.getTemperatureUnit(getContext())) {
					selectedUnit = celsiusUnit;
				} else {
					selectedUnit = fahrenheitUnit;
				}
			}

			builder.setSingleChoiceItems(types, selectedUnit == celsiusUnit ? 0
					: selectedUnit == fahrenheitUnit ? 1 : 0,
					new UnitChoiceListener(this));
			unitDialog = builder.create();
		}

		unitDialog.show();
	}

	Toast toast;

	/**
	 * One Toast is reused. Its text is replaced and it is cancelled, then a ToastDismisser built
	 * from this layout is posted to run 100 ms later.
	 */
	private void showToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(getContext(), "",
					Toast.LENGTH_SHORT);
		}

		toast.setText(text);
		toast.cancel();

		postDelayed(new ToastDismisser(this), 100);
	}

}
