/*
 * Draws the record image, spinning it about its centre while in the playing state. startSpin and
 * stopSpin switch the state, and while it spins onDraw invalidates itself, so the angle advances
 * once per frame.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;

public class RecordView extends View {
	
	private Bitmap recordBitmap;
	
	/**
	 * Degrees, kept in [0, 360) by onDraw.
	 */
	private float rotation;
	
	/**
	 * 0 is stopped and 1 is spinning; any other value draws nothing.
	 */
	private int state;
	
	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmap();
	}

	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmap();
	}

	public RecordView(Context context) {
		super(context);
		initBitmap();
	}
	
	private void initBitmap() {
		recordBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.record_bg);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (state) {
		case 0: // Stopped
			drawRecord(canvas);
			break;
		case 1: // Playing
			// One degree per drawn frame, so at 60 frames a second a full turn takes 6 s; the
			// invalidate below asks for the next frame until stopSpin.
			rotation += 1f;
			rotation %= 360f;
			drawRecord(canvas);
			invalidate();
			break;
		}		
	}
	
	public void startSpin() {
		state = 1;
		invalidate();
	}
	
	public void stopSpin() {
		// The record keeps its last angle when stopped.
		state = 0;
		invalidate();
	}
	
	private void drawRecord(Canvas canvas) {
		if (recordBitmap != null && !recordBitmap.isRecycled()) {
			// The rotation pivots on the centre of the bitmap, which is drawn centred in the view.
			float centreX = (getWidth() - recordBitmap.getWidth() >> 1) + recordBitmap.getWidth() / 2f;
			float centreY = (getHeight() - recordBitmap.getHeight() >> 1) + recordBitmap.getHeight() / 2f;
			canvas.translate(centreX, centreY);
			canvas.rotate(rotation);
			canvas.translate(-centreX, -centreY);
			canvas.drawBitmap(recordBitmap, 
					getWidth() - recordBitmap.getWidth() >> 1, 
					getHeight() - recordBitmap.getHeight() >> 1, null);
		}
	}
}
