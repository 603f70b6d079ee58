/*
 * Shows the current weather. A square, clickable status image at the left holds the condition
 * icon. To its right, dispatchDraw paints the temperature with a small raised "o", the condition
 * text and a description that is cut to fit. Data enters through setWeatherInfo, which runs
 * updateWeather to pick the icon and texts and to settle the temperature unit. Later unit changes
 * arrive through onDataChanged, because init registers the view with WeatherUpdateRegistry. Every
 * painted block shares one Paint, so each block sets its own size, colour and boldness before
 * drawing.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.utils.components.DataChangeListener;
import com.go.weather.util.TemperatureUnitHelper;

import java.util.List;

public class WeatherDetailView extends ViewGroup implements DataChangeListener {

	private static final int temperatureSize = DensityUtils.spToPx(40.0f);
	private static final int detailTextSize = DensityUtils.spToPx(12.0f);
	/**
	 * A value of 0 dp makes every spacing multiple 0, so text starts right at the status square's
	 * edge.
	 */
	private static final float spacing = DensityUtils.dipToPx(0.0f);
	private static final float degreeSize = DensityUtils.spToPx(18.0f);

	private String description;
	private String conditionText;
	private String temperatureText;
	private Bitmap icon;
	private Paint paint;

	private ImageView statusView;

	/**
	 * Set to the view height in onLayout; it serves as the square side and as the vertical scale
	 * for all text baselines.
	 */
	private int size;

	public WeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WeatherDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WeatherDetailView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.detail_bg);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		conditionText = "UnKnown";
		icon = BitmapUtils.loadBitmap(getResources(), R.drawable.weather_na);
		temperatureText = "--";
		statusView = new ImageView(getContext());
		statusView.setClickable(true);
		statusView.setBackgroundResource(R.drawable.weather_status_bg_selector);
		addView(statusView);
		WeatherUpdateRegistry.getInstance(getContext()).register(this);
	}

	/**
	 * Mirrors the listener onto the status image so a tap on either reaches the same handler. The
	 * null check covers a call made before init has created statusView.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);
		if (statusView != null) {
			statusView.setOnClickListener(l);
		}
	}

	private WeatherInfo weatherInfo;

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
		updateWeather(this.weatherInfo);
	}

	/**
	 * Only statusView is laid out, as a size × size square at the origin; everything else is
	 * painted, not laid out.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		size = b - t;
		if (statusView != null) {
			statusView.layout(0, 0, size, size);
		}
	}

	/**
	 * Drawing after super.dispatchDraw paints the text over the children. All text is skipped
	 * while the icon is missing or recycled.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (icon != null && !icon.isRecycled()) {
			if (temperatureText == null || temperatureText.equals("")) {
				// do nothing
			} else {
				// Bold is reset here because the condition and description blocks leave the shared
				// Paint bold.
				paint.setTextSize(temperatureSize);
				paint.setFakeBoldText(false);
				paint.setColor(0xff00f0ff);
				canvas.drawText(temperatureText, size + spacing * 2, size * .5f,
						paint);
				float tempWidth = paint.measureText(temperatureText);
				// degree sign
				paint.setTextSize(degreeSize);
				canvas.drawText("o", size + spacing * 2 + tempWidth, size
						* 0.26f, paint);
			}

			if (conditionText != null && !conditionText.equals("")) {
				paint.setTextSize(detailTextSize);

				paint.setFakeBoldText(true);
				paint.setColor(0xffb3b3b3);
				canvas.drawText(conditionText, size + spacing * 3, size * .65f,
						paint);
			}

			if (description != null && !description.equals("")) {
				paint.setFakeBoldText(true);
				paint.setTextSize(detailTextSize);
				paint.setColor(0xffb3b3b3);
				float strWidth = paint.measureText(description);

				// The character count is estimated in proportion to the pixel width, minus 3 to
				// leave room for "...". Example: 100 px available, 150 px of text, 30 chars gives
				// 17 chars. If the estimate is 0 or less, only "..." is kept. The field
				// itself is cut, so the cut stays until updateWeather sets it again.
				if (size + spacing * 2 + strWidth > getWidth()) {
					float availableWidth = getWidth() - (size + spacing * 2);
					if (availableWidth < strWidth) {
						int textLength = (int) (availableWidth * description.length()
								/ strWidth - 3);
						textLength = textLength <= 0 ? 0
								: textLength;
						description = description.substring(0, textLength);
						description += "...";
					}
					canvas.drawText(description, size + spacing * 3,
							size * 0.8f, paint);
				} else
					canvas.drawText(description, size + spacing * 3,
							size * 0.8f, paint);
			}
		}
	}

	/**
	 * A null argument only resets temperatureText and does not redraw. Codes 1 to 8 choose an
	 * icon, and any other code keeps the previous one. A temperature below -1000 stands for no
	 * reading and shows "--".
	 */
	private void updateWeather(WeatherInfo weatherInfo) {
		if (weatherInfo == null) {
			temperatureText = "--";
		} else {
			conditionText = weatherInfo.condition;
			description = weatherInfo.description;
			switch (weatherInfo.code) {
			case 1:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_na);
				break;
			case 2:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_sunny_day);
				break;
			case 3:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_cloudy_day);
				break;
			case 4:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_overcast);
				break;
			case 5:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_snowy);
				break;
			case 6:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_fog);
				break;
			case 7:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_rainy);
				break;
			case 8:
				icon = BitmapUtils.loadBitmap(getResources(),
						R.drawable.weather_thunderstorm);
				break;
			}

			int temp = (int) weatherInfo.temperature;
			if (temp < -1000) {
				temperatureText = "--";
			} else {
				temperatureText = String.valueOf(temp);
			}
			// Unit 0 means "not chosen yet". It is resolved to 1 or 2 from the system helper, and
			// the choice is saved, so the next call reads it directly.
			final int defaultUnit = 0;
			final int celsiusUnit = 1;

			ConfigManager manager = ConfigManager
					.getInstance(getContext().getApplicationContext());
			int selectUnit = manager.getTemperatureUnit();
			if (defaultUnit == selectUnit) {
				if (celsiusUnit == TemperatureUnitHelper.getTemperatureUnit(getContext()))
					selectUnit = celsiusUnit;
				else
					selectUnit = celsiusUnit + 1;

				manager.setTemperatureUnit(selectUnit);
			}

			// This overwrites the temperature text set above whenever the condition is not null
			// and there is a reading.
			updateTemperature(selectUnit);

			// With no condition, the placeholder texts win over anything updateTemperature set.
			if (conditionText == null || conditionText.equals("")) {
				conditionText = "UnKnown";
				temperatureText = "--";
			}

			if (statusView != null) {
				statusView.setImageBitmap(icon);
			}

			// Runs only on the non-null path; invalidate must be called on the UI thread.
			invalidate();
		}
	}

	/**
	 * Unit 1 converts the value. Any other unit shows the stored temperature unchanged. The cast
	 * truncates toward zero, so 21.7 becomes 21. postInvalidate may be called off the UI thread.
	 * A value below -1000 (no reading) keeps its "--".
	 */
	private void updateTemperature(int unit) {
		if (weatherInfo == null || weatherInfo.condition == null
				|| (int) weatherInfo.temperature < -1000) {
			return;
		}
		final int celsiusUnit = 1;
		temperatureText = String
				.valueOf((int) (celsiusUnit == unit ? TemperatureConverter
						.convert(weatherInfo.temperature, 1) : weatherInfo.temperature));

		postInvalidate();
	}

	/**
	 * The first element must be an Integer unit code, because it is cast and passed to
	 * updateTemperature. An empty or null list is ignored.
	 */
	@Override
	public void onDataChanged(int what, List units) {
		if (units != null && units.size() > 0) {
			updateTemperature((Integer) units.get(0));
		}
	}

}
