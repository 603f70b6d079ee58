package com.sytadex.go.touchhelperex.theme.knobs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

/**
 * A battery icon of a fixed size: an outline filled from the bottom up to the level, green while
 * charging, red when low.
 */
public class BatteryDrawable {
	private final int width;
	private final int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private int status = -1;
	private int level;

	public BatteryDrawable(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * A BatteryManager status, e.g. BATTERY_STATUS_CHARGING.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The level in percent.
	 */
	public void setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
	}

	/**
	 * Draws the current level and status. The drawables share one bitmap, so earlier ones show the
	 * latest level too.
	 */
	public Drawable getDrawable(Context context) {
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bitmap);

		float stroke = Math.max(1, width / 16);
		float left = width * 0.3f;
		float right = width * 0.7f;
		float top = height * 0.15f;
		float bottom = height - stroke;

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		// the cap
		canvas.drawRect(width * 0.42f, height * 0.05f, width * 0.58f, top, paint);
		paint.setColor(status == BatteryManager.BATTERY_STATUS_CHARGING ? Color.GREEN
				: level <= 20 ? Color.RED : Color.WHITE);
		canvas.drawRect(left, bottom - (bottom - top) * level / 100, right, bottom, paint);

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		canvas.drawRect(left, top, right, bottom, paint);

		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public void release() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
