/*
 * Draws an analogue clock face from four bitmaps, rotating the hour and minute hands around the
 * view's centre. Angles come from the current time at construction and again on every minute tick.
 * The tick receiver is registered in the constructor, and stop() unregisters it.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;

import java.util.Calendar;

public class ClockView extends View {

	private Bitmap backgroundBitmap;
	private Bitmap hourHand;
	private Bitmap minuteHand;
	private Bitmap foreground;

	private float minuteAngle;
	private float hourAngle;

	private Paint paint;

	private int viewWidth;
	private int viewHeight;
	
	public ClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}
	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}
	public ClockView(Context context) {
		super(context);
		initBitmaps();
	}

	private void initBitmaps() {
		backgroundBitmap = BitmapUtils.decodeResource(
				getResources(), R.drawable.clock_bg);
		hourHand = BitmapUtils.decodeResource(getResources(),
				R.drawable.clock_hour);
		minuteHand = BitmapUtils.decodeResource(getResources(),
				R.drawable.clock_min);
		foreground = BitmapUtils.decodeResource(getResources(),
				R.drawable.clock_fg);

		paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// Field initialisers run after super() returns and before the constructor body, so the
		// receiver already exists here and registration happens during construction.
		if (timeTickReceiver != null) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			getContext().registerReceiver(timeTickReceiver, filter);
		}
		updateTime();
	}

	public void stop() {
		if (timeTickReceiver != null) {
			getContext().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layer order: face first, then the hour hand, the minute hand over it, and the foreground
		// over both hands. Angle 0 draws a bitmap as stored, and positive angles turn it
		// clockwise.
		drawRotated(canvas, backgroundBitmap, 0);
		drawRotated(canvas, hourHand, hourAngle);
		drawRotated(canvas, minuteHand, minuteAngle);
		drawRotated(canvas, foreground, 0);
	}

	// Draws the bitmap centred in the view, rotated by the given angle
	private void drawRotated(Canvas canvas, Bitmap bitmap, float angle) {
		if ((canvas != null) && (bitmap != null)
				&& (!bitmap.isRecycled())) {
			canvas.save();
			
			// Moves the origin to the view centre and rotates about it, then shifts back by half
			// the bitmap so its centre lands on the pivot. save/restore keeps one bitmap's
			// transform from affecting the next. (-w) >> 1 rounds down, so a 25 px bitmap is
			// shifted 13 px.
			canvas.translate(getWidth() >> 1, getHeight() >> 1);
			canvas.rotate(angle);
			canvas.translate(-bitmap.getWidth() >> 1, 
					-bitmap.getHeight() >> 1);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			canvas.restore();
		}
	}

	void updateTime() {
		Calendar cal = Calendar.getInstance();
		int minutes = cal.get(Calendar.MINUTE);
		// Each minute is 6 degrees, and the hour hand also advances with the minutes. At 3:30 the
		// minute hand is at (30 + 0.1) / 60 * 360 = 180.6 degrees, and the hour hand at ((3 +
		// 30.001 / 60) % 12 + 0.1) / 12 * 360, about 108 degrees. Calendar.HOUR runs 0 to 11, so
		// noon and midnight both give 0.
		minuteAngle = (minutes + 0.1f) / 60.0f * 360.0f;
		hourAngle = ((cal.get(Calendar.HOUR) + (minutes + 0.001f) / 60.0f) % 12.0f + 0.1f) / 12.0f * 360.0f;
		invalidate();
	}

	BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Time-tick broadcasts arrive once a minute and reach only receivers registered in
			// code, as this one is.
			if (action.equals(Intent.ACTION_TIME_TICK)) {
				updateTime();
			}
		}
	};
}
