/*
 * Draws a percent gauge from three centred, stacked bitmaps. The top fill layer is clipped and
 * shifted down so only a part proportional to the percent shows. setPercent jumps straight to a
 * value, while startAnimation runs the same step-down-to-0-then-up-to-target animation frame by
 * frame as the memory ring.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SlidePercentView extends View {
	private Paint paint;
	// the layers to show
	// base layer is in the very bottom
	private Bitmap baseBitmap;
	// mid layer is in the middle
	private Bitmap midBitmap;
	// fill layer is on the top
	private Bitmap fillBitmap;
	private int percent;

    private int targetPercent;
    // draw animation state
    private int animState;
    // draw animation step
    private int animStep;
	
	public SlidePercentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlidePercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidePercentView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	public void setBaseBitmap(Bitmap bmp) {
		baseBitmap = bmp;
	}
	
	public void setMidBitmap(Bitmap bmp) {
		midBitmap = bmp;
	}
	
	public void setFillBitmap(Bitmap bmp) {
		fillBitmap = bmp;
	}
	
	/**
	 * The invalidate makes the new value appear on the next frame, with no animation.
	 */
	public void setPercent(int percent) {
		this.percent = percent;
		// the view must be refreshed
		invalidate();
	}
	
	/**
	 * The animation starts from the current percent. It counts down to 0 first, then climbs to the
	 * target, one unit per frame.
	 */
	public void startAnimation(int percent) {
		this.targetPercent = percent;
		this.animState = 1;
		this.animStep = -1;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch(animState) {
		// idle state
		case 0:
			super.onDraw(canvas);
			drawLayers(canvas);
			break;
		// refresh state
		case 1:
			super.onDraw(canvas);
			// if reached target percent
			if (targetPercent == percent && animStep > 0) {
				drawLayers(canvas);
				animState = 0;
			} else {
				percent += animStep;
				if (percent <= 0) {
					animStep = 1;
				}
				drawLayers(canvas);
			}
			
			invalidate();
			break;
		}
		
		drawLayers(canvas);
	}

	private void drawLayers(Canvas canvas) {
		// Saving and restoring the canvas keeps the fill's clip and translation from affecting
		// later drawing.
		canvas.save();
		if (baseBitmap != null && !baseBitmap.isRecycled()) {
			canvas.drawBitmap(baseBitmap, (getWidth() - baseBitmap.getWidth()) >> 1,
					(getHeight() - baseBitmap.getHeight()) >> 1, null);
		}
		if (midBitmap != null && !midBitmap.isRecycled()) {
			canvas.drawBitmap(midBitmap, (getWidth() - midBitmap.getWidth()) >> 1,
					(getHeight() - midBitmap.getHeight()) >> 1, null);
		}
		
		if (fillBitmap != null && !fillBitmap.isRecycled()) {
			int left = (getWidth() - fillBitmap.getWidth()) >> 1;
			int top = (getHeight() - fillBitmap.getHeight()) >> 1;
			// The clip covers the fill bitmap's own rectangle but leaves out its bottom 4%.
			canvas.clipRect(left, top, left + fillBitmap.getWidth(), top + fillBitmap.getHeight() * 0.96f);
			// The shift is height minus height × percent / 100 in integer maths. With a height of
			// 200 at 30%, the fill moves down 140 px, so only its top rises into the clip from
			// below.
			canvas.translate(0, fillBitmap.getHeight() - fillBitmap.getHeight() * percent / 100);
			canvas.drawBitmap(fillBitmap, (getWidth() - fillBitmap.getWidth()) >> 1,
					(getHeight() - fillBitmap.getHeight()) >> 1, null);
		}
		canvas.restore();
	}
}
