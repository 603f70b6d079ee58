/*
 * Lays out the header: a centred analogue clock, a memory gauge and a battery gauge to its right
 * along the bottom, and a settings button above the memory gauge. A pedestal bitmap is then
 * painted over all of them. Children are placed by RelativeLayout rules that point at fixed view
 * ids, and onClick uses the same ids to route taps, so an id change has to be made in both places.
 * release() stops the clock's time updates and the gauges' listeners before dropping the children.
 */
package com.sytadex.go.touchhelperex.theme.imusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.imusic.clock.ClockView;
import com.sytadex.go.touchhelperex.theme.imusic.clock.IMusicBatteryView;
import com.sytadex.go.touchhelperex.theme.imusic.clock.IMusicMemoryView;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.touchhelperex.theme.knobs.utils.ThemeActions;
import com.sytadex.go.utils.DensityUtils;

public class TopContainer extends RelativeLayout implements
		View.OnClickListener {
	private static final int MARGIN = DensityUtils.dipToPx(9f);
	private static final int CLOCK_SIZE = DensityUtils.dipToPx(191f);
	private static final int PEDESTAL_OFFSET = DensityUtils.dipToPx(75f);
	private static final int MEMORY_WIDTH = DensityUtils.dipToPx(34f);
	private static final int BATTERY_HEIGHT = DensityUtils.dipToPx(150f);
	/**
	 * Header height is the clock plus 20 dp. Since 10 dp of that is the clock's top margin, 10 dp
	 * remain below the clock.
	 */
	private static final int TOP_HEIGHT = CLOCK_SIZE + DensityUtils.dipToPx(20f);
	private static final int SETTING_SIZE = DensityUtils.dipToPx(49f);

	private Bitmap pedestal;

	private ClockView clockView;
	private IMusicMemoryView memoryView;
	private IMusicBatteryView batteryView;

	public TopContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public TopContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TopContainer(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, TOP_HEIGHT);
		layoutParams.leftMargin = MARGIN;
		layoutParams.rightMargin = MARGIN;
		setLayoutParams(layoutParams);

		clockView = new ClockView(getContext());

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				CLOCK_SIZE, CLOCK_SIZE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = DensityUtils.dipToPx(10f);
		clockView.setLayoutParams(lp);
		// Id 15 anchors the memory gauge's RIGHT_OF rule and is the clock case in onClick.
		clockView.setId(15);
		clockView.setOnClickListener(this);

		addView(clockView);

		pedestal = BitmapUtils.decodeResource(getResources(),
				R.drawable.clock_pre);

		memoryView = new IMusicMemoryView(getContext());
		// Both gauges use the same 34 x 150 dp box and sit on the parent's bottom edge, chained to
		// the right of the clock: memory is right of id 15, and battery is right of id 17.
		lp = new RelativeLayout.LayoutParams(MEMORY_WIDTH, BATTERY_HEIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.RIGHT_OF, 15);
		memoryView.setLayoutParams(lp);
		memoryView.setId(17);
		addView(memoryView);

		batteryView = new IMusicBatteryView(getContext());
		lp = new RelativeLayout.LayoutParams(MEMORY_WIDTH, BATTERY_HEIGHT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.RIGHT_OF, 17);
		batteryView.setLayoutParams(lp);
		batteryView.setId(16);
		batteryView.setOnClickListener(this);
		addView(batteryView);

		ImageView settingBtn = new ImageView(getContext());
		settingBtn.setId(18);
		lp = new RelativeLayout.LayoutParams(SETTING_SIZE, SETTING_SIZE);
		settingBtn.setBackgroundResource(R.drawable.setting_selector);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The button shares the memory gauge's left edge, then moves 11 dp right and sits 9 dp
		// below the top.
		lp.addRule(RelativeLayout.ALIGN_LEFT, 17);
		settingBtn.setOnClickListener(this);
		lp.leftMargin = DensityUtils.dipToPx(11f);
		lp.topMargin = DensityUtils.dipToPx(9f);
		settingBtn.setLayoutParams(lp);
		settingBtn.setOnClickListener(this);
		addView(settingBtn);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after super.dispatchDraw puts the pedestal above every child. Its left edge is
		// the clock's left edge moved PEDESTAL_OFFSET further left. With a 300 px wide view and a
		// 191 px clock at density 1, (300 - 191) / 2 - 75 = -21, so it starts 21 px outside the
		// view. Vertically it is centred.
		super.dispatchDraw(canvas);
		if (pedestal != null && !pedestal.isRecycled()) {
			canvas.drawBitmap(pedestal,
					(getWidth() - CLOCK_SIZE) / 2 - PEDESTAL_OFFSET,
					(getHeight() - pedestal.getHeight()) >> 1, null);
		}
	}

	public void release() {
		// Each field is nulled after its teardown, so a second call only repeats removeAllViews.
		if (clockView != null) {
			clockView.stop();
			clockView = null;
		}
		if (batteryView != null) {
			batteryView.release();
			batteryView = null;
		}
		if (memoryView != null) {
			memoryView.release();
			memoryView = null;
		}
		removeAllViews();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the settings button, battery gauge and clock have this listener. The battery case
		// asks SwitchHandlerCenter for the handler under 16 and runs its action.
		switch (id) {
		case 18:
			ThemeActions.openSettings(getContext());
			break;
		case 16:
			SwitchHandlerCenter.getInstance().getHandler(getContext(), 16).performAction();
			break;
		case 15:
			ThemeActions.openClock(getContext());
			break;
		}
	}
}
