/*
 * Draws a panel of three text lines over a background and hosts repeat and shuffle icon buttons.
 * The owning layout pushes strings and modes in through the setters and gets button clicks through
 * the forwarded listener. onLayout stores the size that dispatchDraw then uses to place the text.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.DensityUtils;

public class ArtistDetailView extends ViewGroup {

	private Paint textPaint;

	private String title;
	private String subtitle;
	
	private String detail;

	private ImageView repeatButton;
	private ImageView shuffleButton;

	private static final int titleTextSize = DensityUtils.spToPx(11);
	private static final int subtitleTextSize = DensityUtils.spToPx(11);
	private static final int detailTextSize = DensityUtils.spToPx(11);
	private static final int textLeft = DensityUtils.dipToPx(12);

	private static final int buttonWidth = DensityUtils.dipToPx(15);
	private static final int buttonHeight = DensityUtils.dipToPx(15);

	/**
	 * Indexed by repeat mode, so modes 0, 1 and 2 pick these icons in this order.
	 */
	private static final int[] repeatIcons = {
		R.drawable.repeat_none,
		R.drawable.repeat_single,
		R.drawable.repeat_list,
	};

	private static final int[] shuffleIcons = {
		R.drawable.shuffle_off,
		R.drawable.shuffle_on,
	};
	
	/**
	 * Set in onLayout and read by dispatchDraw; both are 0 until the first layout pass.
	 */
	private int height;
	private int width;

	public ArtistDetailView(Context context) {
		super(context);
		initViews();
	}

	public ArtistDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ArtistDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		setBackgroundResource(R.drawable.detail_bg);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		
		repeatButton = new ImageView(getContext());
		// Ids 15 and 16 are the values MusicLayout.onClick switches on for repeat and shuffle.
		repeatButton.setId(15);
		repeatButton.setBackgroundResource(repeatIcons[0]);
		addView(repeatButton);
		
		shuffleButton = new ImageView(getContext());
		shuffleButton.setBackgroundResource(shuffleIcons[0]);
		shuffleButton.setId(16);
		addView(shuffleButton);
	}
	
	public void setRepeatMode(int repeatMode) {
		// A mode of 3 or more leaves the current icon in place.
		if (repeatMode < repeatIcons.length) {
			if (repeatButton != null) {
				repeatButton.setBackgroundResource(repeatIcons[repeatMode]);
			}
		}
	}
	
	public void setShuffleOn(boolean on) {
		if (shuffleButton != null) {
			shuffleButton.setBackgroundResource(shuffleIcons[on ? 1 : 0]);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		if (repeatButton != null) {
			repeatButton.setOnClickListener(l);
		}
		if (shuffleButton != null) {
			shuffleButton.setOnClickListener(l);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		width = r - l;
		height = b - t;
		if (repeatButton != null) {
			// Both buttons sit at 75% of the height, at 20% and 50% of the width; a 300 by 114
			// panel puts repeat at left 60, top 85 and shuffle at left 150.
			int left = (int)(width * 0.2f);
			int top = (int)(height * 0.75f);
			repeatButton.layout(left, top, left + buttonWidth, top + buttonHeight);
		}
		if (shuffleButton != null) {
			int left = (int)(width * 0.5f);
			int top = (int)(height * 0.75f);
			shuffleButton.layout(left, top, left + buttonWidth, top + buttonHeight);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (title != null) {
			textPaint.setTextSize(titleTextSize);
			textPaint.setColor(Color.WHITE);
			// Baselines fall at 25%, 45% and 65% of the height, drawn after the children so the
			// text lies over the background.
			canvas.drawText(title, textLeft, height * 0.25f, textPaint);
		}
		
		if (subtitle != null) {
			textPaint.setTextSize(subtitleTextSize);
			textPaint.setColor(Color.WHITE);
			canvas.drawText(subtitle, textLeft, height * 0.45f, textPaint);
		}
		
		if (detail != null) {
			// The detail line is one pixel smaller and blue; the colour is set for every line
			// because the paint is shared.
			textPaint.setTextSize(detailTextSize - 1);
			textPaint.setColor(0xff0283d6);
			canvas.drawText(detail, textLeft, height * 0.65f, textPaint);
		}
	}
	
	public void setTitle(String title) {
		// Redraws only on a change; a null current value always takes the new one, and passing
		// null over a value clears the line.
		if (this.title == null || !this.title.equals(title)) {
			this.title = title;
			invalidate();
		}		
	}
	
	public void setSubtitle(String subtitle) {
		if (this.subtitle == null || !this.subtitle.equals(subtitle)) {
			this.subtitle = subtitle;
			invalidate();
		}
	}
	
	public void setDetail(String detail) {
		if (this.detail == null || !this.detail.equals(detail)) {
			this.detail = detail;
			invalidate();
		}
	}
}
