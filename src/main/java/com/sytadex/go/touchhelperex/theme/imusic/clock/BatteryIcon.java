/*
 * Serves as the square icon under both gauges in this package, holding two bitmaps and an integer
 * code set by its owner.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a background and an overlay, each centred. The status is only stored and returned.
 */
public class BatteryIcon extends ImageView {

	private Bitmap background;
	private Bitmap overlay;
	private int status;
	
	public BatteryIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BatteryIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatteryIcon(Context context) {
		super(context);
	}

	/**
	 * Unlike setIcon, this does not invalidate, so a new background appears only at the next
	 * redraw.
	 */
	public void setBackgroundBitmap(Bitmap bmp) {
		background = bmp;
	}
	
	public void setIcon(Bitmap bmp, int status) {
		overlay = bmp;
		this.status = status;
		invalidate();
	}
	
	public int getStatus() {
		return status;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		// Shift binds looser than minus, so this is (width - bitmapWidth) >> 1; a 34 px view and a
		// 24 px bitmap give an offset of 5. The overlay is drawn second, so it covers the
		// background.
		if (background != null && !background.isRecycled()) {
			canvas.drawBitmap(background, 
					getWidth() - background.getWidth() >> 1,
					getHeight() - background.getHeight() >> 1, null);
		}
		
		if (overlay != null && !overlay.isRecycled()) {
			canvas.drawBitmap(overlay, 
					getWidth() - overlay.getWidth() >> 1,
					getHeight() - overlay.getHeight() >> 1, null);
		}
	}
}
