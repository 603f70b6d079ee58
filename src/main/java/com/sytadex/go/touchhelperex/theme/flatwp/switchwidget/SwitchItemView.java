/*
 * Draws one switch cell: a centred background bitmap, then a mask bitmap, then the current state
 * icon. Mask and icon sit in the upper position for status 1 and are shifted down for status 0.
 * bind attaches a SwitchInfo and looks up its controller, setStatus picks the state icon from the
 * info's states array, and a tap forwards to the controller. release drops the info, controller
 * and drawables.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.switchwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchController;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.utils.DensityUtils;

/**
 * @NAME: SwitchItemView.java
 * @function：切换item view
 */
public class SwitchItemView extends View implements OnClickListener {

	private SwitchInfo switchInfo;
	/**
	 * Only 0 and 1 change what onDraw draws; any other value leaves the mask and icon undrawn.
	 */
	private int status;

	private Drawable icon;
	private Drawable overlay;

	private Bitmap background, mask;
	/**
	 * Applied to the icon on every draw.
	 */
	private int alpha = 255;

	private SwitchController controller;

	public SwitchItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SwitchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchItemView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (background != null) {
			// The shift by one halves the free space so the bitmap is centred; a 100-wide view
			// with a 60-wide bitmap gives x = 20.
			canvas.drawBitmap(background, (getWidth() - background.getWidth()) >> 1, (getHeight() - background.getHeight()) >> 1, null);
		}

		if (mask != null) {
			if (status == 1) {
				canvas.drawBitmap(mask, (getWidth() - mask.getWidth()) >> 1, (getHeight() - mask.getHeight()) >> 1, null);
			} else if (status == 0) {
				canvas.save();
				// For status 0 the mask moves down by half the view height less 3dp, so it sits in
				// the lower half.
				canvas.translate(0, (getHeight() / 2 - DensityUtils.dip2px(3.0F)));
				canvas.drawBitmap(mask, (getWidth() - mask.getWidth()) >> 1, (getHeight() - mask.getHeight()) >> 1, null);
				canvas.restore();
			}

		}

		if (status == 1) {
			if (icon != null) {
				canvas.save();
				// The icon's bounds are centred on the origin, so this puts its centre at
				// mid-width and half its own height below the top.
				canvas.translate(getWidth() / 2, icon.getIntrinsicHeight() >> 1);
				icon.setAlpha(alpha);
				icon.draw(canvas);
				canvas.restore();
			}
		} else if (status == 0) {
			if (icon != null) {
				canvas.save();
				canvas.translate(getWidth() / 2, icon.getIntrinsicHeight() >> 1);
				// Status 0 moves the icon a further half view height down, matching the lowered
				// mask.
				canvas.translate(0, getHeight() >> 1);
				icon.setAlpha(alpha);
				icon.draw(canvas);
				canvas.restore();
			}
		}

	}

	/**
	 * The view becomes its own click listener. A null info clears the controller, so later taps do
	 * nothing. Otherwise the first state drawable becomes the initial icon, and needAutoLoad asks
	 * the controller to refresh its state.
	 */
	public void bind(SwitchInfo info, boolean needAutoLoad) {
		setOnClickListener(this);
		switchInfo = info;
		if (switchInfo != null) {
			controller = SwitchHandlerCenter.getInstance().getController(getContext(), switchInfo.type);
			if (switchInfo.states != null && switchInfo.states.length > 0) {
				setIcon(switchInfo.states[0]);
			}

			if (needAutoLoad) {
				controller.refresh();
			}
		} else {
			controller = null;
		}
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
		if (this.icon != null) {
			int halfWidth = this.icon.getIntrinsicWidth() >> 1;
			int halfHeight = this.icon.getIntrinsicHeight() >> 1;
			// Centred on the origin so onDraw only has to translate to the centre point. Odd sizes
			// lose a pixel: a width of 41 gives halfWidth=20, so the icon is drawn 40 wide.
			this.icon.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
		}
		invalidate();
	}

	public void setBitmaps(Bitmap background, Bitmap mask) {
		this.background = background;
		this.mask = mask;
	}

	private boolean isBatteryItem() {
		// Type 16 is the item whose icon SwitchLayout replaces from battery broadcasts.
		if (switchInfo != null && switchInfo.type == 16) {
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		if (controller != null) {
			controller.handleClick();

			// After a tap the overlay is dimmed to alpha 85 until setStatus restores 255; the
			// battery item keeps its overlay as is.
			if (!isBatteryItem() && overlay != null) {
				overlay.setAlpha(85);
			}
			invalidate();
		}
	}

	public void setStatus(int status) {
		this.status = status;
		// The status is stored before these checks, so onDraw uses it even when there is no
		// matching icon; an index at or past the states length leaves the icon unchanged.
		if (switchInfo == null || switchInfo.states == null || status >= switchInfo.states.length) {
			return;
		}

		// While the controller is in STATE_CHANGING the drawn status is inverted
		if (controller.getState() == SwitchController.STATE_CHANGING) {
			if (this.status == 0) {
				this.status = 1;
			} else {
				this.status = 0;
			}
		}

		// The icon is picked with the status as received, not with the inverted value used for
		// drawing.
		setIcon(switchInfo.states[status]);

		if (overlay != null) {
			overlay.setAlpha(255);
		}
	}

	/**
	 * Clearing the drawable callbacks stops them from calling back into this view; the background
	 * and mask bitmaps are left in place.
	 */
	public void release() {
		switchInfo = null;
		controller = null;
		if (icon != null) {
			icon.setCallback(null);
			icon = null;
		}

		if (overlay != null) {
			overlay.setCallback(null);
			overlay = null;
		}
	}

}
