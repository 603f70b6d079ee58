/*
 * Holds a level and a colour that its package sets; onDraw is their only reader. The setters do
 * not invalidate the view, so a change shows on the next redraw.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery level drawn in the cell of the battery switch: a bar along the top of the cell,
 * level percent of its width, in the colour set. A level of -1 draws nothing.
 */
public class BatteryView extends View {
	private final Paint paint = new Paint();
	private int level = -1;
	private int color = Color.WHITE;

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int getLevel() {
		return level;
	}

	void setLevel(int level) {
		this.level = level;
	}

	int getColor() {
		return color;
	}

	void setColor(int color) {
		this.color = color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (level >= 0) {
			paint.setColor(color);
			// Example: width 160, height 160 and level 50 give a bar 80 wide and 10 tall, a
			// sixteenth of the height.
			canvas.drawRect(0, 0, getWidth() * level / 100f, getHeight() / 16f, paint);
		}
	}
}
