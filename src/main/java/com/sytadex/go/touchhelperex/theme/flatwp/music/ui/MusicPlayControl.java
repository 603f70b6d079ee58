/*
 * Draws the play-control strip: previous, next and play/pause buttons, the album cover, and a
 * progress ring drawn as an arc. MusicLayout feeds it a cover, the play state and a percentage
 * through the setters, and receives button clicks through the forwarded listener. onLayout fixes
 * the ring bounds and the button positions at dip offsets from the left edge, centred vertically.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.DensityUtils;

public class MusicPlayControl extends ViewGroup {

	private ImageView nextButton;
	private ImageView prevButton;
	private ImageView pauseButton;

	private Paint ringPaint;

	/**
	 * Percentage of the track, held in 0–100 by setProgress.
	 */
	private int progress;

	private RectF progressRect;

	private Bitmap cover;

	private int layoutWidth;
	private int layoutHeight;
	
	private static final int skipButtonSize = DensityUtils.dipToPx(13);
	
	private static final int pauseButtonSize = DensityUtils.dipToPx(21);
	
	private static final int strokeMargin = DensityUtils.dipToPx(4);
	
	private static final int progressRadius = DensityUtils.dipToPx(31);

	public MusicPlayControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MusicPlayControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MusicPlayControl(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setBackgroundResource(R.drawable.play_control_bg);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(DensityUtils.dipToPx(2));
		ringPaint.setStyle(Paint.Style.STROKE);

		prevButton = new ImageView(getContext());
		// Ids 0, 1 and 2 are what MusicLayout.onClick switches on for previous, next and
		// play/pause.
		prevButton.setId(0);
		prevButton.setBackgroundResource(R.drawable.music_pre_bg_selector);
		addView(prevButton);

		nextButton = new ImageView(getContext());
		nextButton.setId(1);
		nextButton.setBackgroundResource(R.drawable.music_next_bg_selector);
		addView(nextButton);

		pauseButton = new ImageView(getContext());
		pauseButton.setId(2);
		pauseButton.setBackgroundResource(R.drawable.music_pause_bg_selector);
		addView(pauseButton);
	}

	public void setCover(Bitmap cover) {
		this.cover = cover;
		invalidate();
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (prevButton != null) {
			prevButton.setOnClickListener(l);
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(l);
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(l);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The cover is drawn before the children so the buttons appear over it; it sits 110 dip
		// from the left, centred vertically.
		if (cover != null) {
			canvas.drawBitmap(cover, DensityUtils.dipToPx(110),
					getHeight() - cover.getHeight() >> 1, null);
		}
		super.dispatchDraw(canvas);

		ringPaint.setColor(0xff009cff);
		// Integer maths before the float: progress 25 gives 90 degrees, and 33 gives 11880 / 100 =
		// 118. On an Android canvas 90 degrees is the bottom of the circle, and the arc runs
		// clockwise from there.
		float sweep = (progress * 360) / 100;
		canvas.drawArc(progressRect, 90, sweep, false, ringPaint);
	}
	
	private void updateProgressRect() {
		// Builds the ring bounds as a square of side 2 × progressRadius, 105 dip from the left and
		// centred in layoutHeight, so it needs layoutHeight set first, as onLayout does.
		if (progressRect == null || 
				progressRect.right - progressRect.left != progressRadius) {
			progressRect = new RectF();
			progressRect.left = DensityUtils.dipToPx(105);
			progressRect.right = progressRect.left + progressRadius * 2;
			progressRect.top = (layoutHeight - progressRadius * 2) >> 1;
			progressRect.bottom = progressRect.top + progressRadius * 2;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutWidth = r - l;
		layoutHeight = b - t;
		
		updateProgressRect();

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			switch (view.getId()) {
			case 0:
				int left = DensityUtils.dipToPx(45);
				// Each button is centred vertically; with layoutHeight 114 and a 20 px skip
				// button, top is 47.
				int top = (layoutHeight - skipButtonSize) >> 1;
				view.layout(left, top, left + skipButtonSize, top + skipButtonSize);
				break;
			case 1:
				left = DensityUtils.dipToPx(80);
				top = (layoutHeight - skipButtonSize) >> 1;
				view.layout(left, top, left + skipButtonSize, top + skipButtonSize);
				break;
			case 2:
				left = DensityUtils.dipToPx(128);
				top = (layoutHeight - pauseButtonSize) >> 1;
				view.layout(left, top, left + pauseButtonSize, top + pauseButtonSize);
				break;
			}
		}
	}

	public void setPlaying(boolean playing) {
		if (pauseButton != null) {
			// While playing, the button shows the pause image; otherwise it shows the play image.
			if (playing) {
				pauseButton.setBackgroundResource(R.drawable.music_pause_bg_selector);
			} else {
				pauseButton.setBackgroundResource(R.drawable.music_playing_bg_selector);
			}
		}
	}

	public void setProgress(int progress) {
		// Clamps to 0–100 before redrawing, so 130 becomes 100 and -5 becomes 0.
		this.progress = Math.max(progress, 0);
		this.progress = Math.min(this.progress, 100);
		invalidate();
	}
}
