/*
 * Draws one cell of a status strip: an optional icon and a line of white text, aligned left or
 * right, with a fixed padding. setIcon, setText and setAlign store state and trigger a redraw only
 * when something changes. onLayout records the size that onDraw later uses for placement. Nothing
 * is drawn unless an icon is loaded and not recycled.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.sysinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;

public class SysInfoItem extends View {

	/**
	 * Used as the horizontal gap from the edge, and again between icon and text when left-aligned.
	 */
	private static final int padding = DensityUtils.dipToPx(4.0f);

	private Paint paint;
	private static final int textSize = DensityUtils.spToPx(15.0f);
	private Bitmap icon;

	private int width;
	private int height;
	private String text;

	/**
	 * Fixed at padding by initPaint; it is never changed after that.
	 */
	private int offsetX;
	private int align;

	public SysInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public SysInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public SysInfoItem(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setColor(0xffffffff);
		offsetX = padding;
		align = 0;
	}

	/**
	 * Any value other than 0 or 1 makes onDraw draw nothing.
	 */
	public void setAlign(int newAlign) {
		// 0 is left, 1 is right.
		if (align != newAlign) {
			align = newAlign;
			invalidate();
		}
	}

	public void setIcon(int resId) {
		icon = BitmapUtils.loadBitmap(getResources(), resId);
		invalidate();
	}

	/**
	 * Caches the view's own size, so width and height stay 0 until the first layout pass and
	 * onDraw places things against that.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		height = bottom - top;
		width = right - left;
	}

	/**
	 * Skips the redraw when the text is unchanged. A null argument still replaces non-null text,
	 * because equals(null) is false.
	 */
	public void setText(String text) {
		if (this.text == null || !this.text.equals(text)) {
			this.text = text;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (icon != null && !icon.isRecycled()) {
			// Left alignment puts the icon at offsetX and the text one more padding past the icon.
			// For example, with padding 8 and an icon 24 wide, the text starts at x 40. The icon
			// is drawn even without text.
			if (align == 0) {
				// Subtraction binds tighter than >>, so this is (height - iconHeight) / 2, which
				// centres the icon vertically. For example, height 40 and icon 24 gives y 8.
				canvas.drawBitmap(icon, offsetX, height - icon.getHeight() >> 1,
						null);
				if (text == null || text.equals("")) {
					// do nothing
				} else {
					// The text baseline sits at 65% of the height, so 40 px gives a baseline at
					// 26.
					canvas.drawText(text, offsetX * 2 + icon.getWidth(), height
							* 0.65f, paint);
				}
			} else if (align == 1) {
				// With right alignment, empty text suppresses the icon as well, since both draws
				// live inside this branch.
				if (text == null || text.equals("")) {
					// do nothing
				} else {
					// The text ends offsetX from the right edge and the icon touches its left side
					// with no gap. For example, width 200, padding 8, icon 24 and text 50 put the
					// text at 142 and the icon at 118.
					float strWidth = paint.measureText(text);
					canvas.drawBitmap(icon, width - offsetX - strWidth
							- icon.getWidth(), height - icon.getHeight() >> 1,
							null);
					canvas.drawText(text, width - strWidth - offsetX, height
							* 0.65f, paint);
				}
			}
		}

	}

}
