/*
 * Draws one row of a weather list. A label sits at the left, a small icon at the right, and a
 * temperature-range text sits just left of the icon. init fills in a "??-??" placeholder whose
 * unit sign is Celsius or Fahrenheit depending on what TemperatureUnitHelper reports, and loads a
 * default icon. onLayout caches the size that onDraw positions everything against.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;
import com.go.weather.util.TemperatureUnitHelper;

public class RecentWeatherItem extends View {

	private static final int textSize = DensityUtils.spToPx(9.0f);
	private static final float edgePadding = DensityUtils.dipToPx(5.0f);

	private Paint paint;
	private String label;
	private String unitText;
	private Bitmap icon;

	private int width;
	private int height;

	public RecentWeatherItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecentWeatherItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecentWeatherItem(Context context) {
		super(context);
		init();
	}

	/**
	 * Until the first layout, width and height are 0, so right-side drawing would fall at negative
	 * x.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = right - left;
		height = bottom - top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// rightOffset starts at one padding and grows only when an icon is drawn.
		float rightOffset = edgePadding;
		if (label != null && !label.equals("")) {
			canvas.drawText(label, edgePadding, height * 0.65f, paint);
		}

		if (icon != null && !icon.isRecycled()) {
			// rightOffset grows by the icon width so that the unit text is pushed clear of the icon.
			// Example: width 200, icon 20, padding 5, text 40 puts the icon at x 175 and the text
			// at 200 - 65 - 10 = 125. That leaves a 10 px gap.
			rightOffset += icon.getWidth();
			canvas.drawBitmap(icon, width - icon.getWidth() - edgePadding,
					height - icon.getHeight() >> 1, null);
		}

		// Without an icon, the text ends three paddings from the right edge. For example, width
		// 200, padding 5 and text 40 put it at x 145, ending at 185.
		if (unitText != null && !unitText.equals("")) {
			float strWidth = paint.measureText(unitText);
			strWidth += rightOffset;
			canvas.drawText(unitText, width - strWidth - edgePadding * 2,
					height * 0.65f, paint);
		}

	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);

		// Only a helper result of 1 counts as metric. Any other value chooses the Fahrenheit sign.
		boolean isMetric = 1 == TemperatureUnitHelper.getTemperatureUnit(getContext());

		if (isMetric) {
			unitText = "??-??℃";
		} else {
			unitText = "??-??℉";
		}

		icon = BitmapUtils.loadBitmap(getResources(),
				R.drawable.weather_na_small);
	}
}
