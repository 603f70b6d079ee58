/*
 * Builds a horizontal coloured strip of three SysInfoItem cells (alarm, calendar, battery), tagged
 * with ids 0 to 2. A custom onLayout places the cells by those ids, and onClick dispatches taps by
 * the same ids. A broadcast receiver for time ticks and battery changes is registered on attach
 * and unregistered on detach. updateAlarm and updateBattery are package-private entry points that
 * refresh the alarm and battery cells' text and icon.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.sysinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.switcher.handler.SwitchController;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.ThemeActions;
import com.sytadex.go.touchhelperex.theme.knobs.utils.TimeUtils;
import com.sytadex.go.utils.DensityUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SysInfoLayout extends LinearLayout implements View.OnClickListener {

	private static final int itemHeight = DensityUtils.dipToPx(40.0f);
	private static final int margin = DensityUtils.dipToPx(6.0f);

	private SysInfoItem alarmItem;
	private SysInfoItem calendarItem;
	private SysInfoItem batteryItem;

	public SysInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SysInfoLayout(Context context) {
		super(context);
		initViews();
	}

	/**
	 * The ids set here are the only link between the children and the switch cases in onLayout and
	 * onClick, so they must stay 0, 1 and 2.
	 */
	private void initViews() {
		setOrientation(HORIZONTAL);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
		layoutParams.topMargin = margin;
		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;
		setLayoutParams(layoutParams);
		setBackgroundColor(0xff3498db);
		alarmItem = new SysInfoItem(getContext());
		alarmItem.setIcon(R.drawable.alarm_icon);
		alarmItem.setId(0);
		alarmItem.setOnClickListener(this);

		addView(alarmItem);

		calendarItem = new SysInfoItem(getContext());
		calendarItem.setIcon(R.drawable.calendar_icon);
		calendarItem.setId(1);
		calendarItem.setOnClickListener(this);
		addView(calendarItem);

		batteryItem = new SysInfoItem(getContext());
		batteryItem.setIcon(R.drawable.battery_icon_20);
		batteryItem.setId(2);
		batteryItem.setOnClickListener(this);
		// Right alignment keeps the battery icon and percentage flush with the strip's right end.
		batteryItem.setAlign(1);
		addView(batteryItem);
	}

	/**
	 * The receiver is registered while the strip is on screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		registerReceivers();
	}

	/**
	 * This unregisters the same receiver instance that onAttachedToWindow registered. Attach and
	 * detach must therefore stay paired, or unregisterReceiver will throw for a receiver that is
	 * not registered.
	 */
	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(infoReceiver);
		super.onDetachedFromWindow();
	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		getContext().registerReceiver(infoReceiver, filter);
	}

	/**
	 * Field initializers run after the superclass constructor and before initViews, so the
	 * receiver exists before any attach. It is handed this layout.
	 */
	private BroadcastReceiver infoReceiver = new SysInfoReceiver(this);

	/**
	 * Reads the system's formatted next-alarm setting. If the value is null, empty or the literal
	 * "null", the cell shows "--:--". An all-digit value is parsed as a long and formatted with
	 * the pattern "EE HH:mm". Any other value is only normalized.
	 */
	void updateAlarm() {
		if (alarmItem != null) {
			String nextAlarm = Settings.System.getString(getContext()
					.getContentResolver(),
					Settings.System.NEXT_ALARM_FORMATTED);
			if (nextAlarm == null || nextAlarm.equals("")
					|| nextAlarm.equals("null")) {
				alarmItem.setText("--:--");
			} else {
				if (isDigits(nextAlarm)) {
					String alarmText = TimeUtils.format(Long.parseLong(nextAlarm),
							"EE HH:mm");
					alarmText = TimeUtils.normalize(alarmText);
					alarmItem.setText(alarmText);
				} else {
					nextAlarm = TimeUtils.normalize(nextAlarm);
					alarmItem.setText(nextAlarm);
				}
			}
		}
	}

	/**
	 * matches() needs the whole string to be digits. The pattern also accepts an empty string, but
	 * updateAlarm rules that out before calling here. The pattern is compiled on each call.
	 */
	private boolean isDigits(String str) {
		Pattern pattern = Pattern.compile("^[\\d]*");
		Matcher m = pattern.matcher(str);
		return m.matches();
	}

	/**
	 * Places the children by id, not by LinearLayout weights. The alarm cell takes 0 to 36%, the
	 * calendar cell 32 to 80% and the battery cell 80 to 100%, so the first two overlap by 4%. For
	 * example, width 500 gives 0–180, 160–400 and 400–500.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			int viewId = view.getId();
			switch (viewId) {
			case 0:
				view.layout(0, 0, (int) (width * 0.36f), height);
				break;
			case 1:
				if (alarmItem == null) {
					view.layout(0, 0, width * 2 / 3, height);
				} else {
					view.layout((int) (width * 0.32f), 0,
							(int) (width * 0.8f), height);
				}
				break;
			case 2:
				if (alarmItem == null) {
					view.layout(width * 2 / 3, 0, width, height);
				} else {
					view.layout((int) (width * 0.8f), 0, width, height);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A charging status takes priority over the level. Otherwise levels fall into 20-point
	 * buckets. For example, 55 gets the 60 icon and the text "55%". Levels of 20 or below,
	 * including negatives, get the 20 icon. A level above 100 keeps the current icon. setIcon
	 * reloads the bitmap on every call.
	 */
	void updateBattery(int level, int status) {
		if (batteryItem != null) {
			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				batteryItem.setIcon(R.drawable.battery_icon_charging);
			} else if (level <= 20) {
				batteryItem.setIcon(R.drawable.battery_icon_20);
			} else if (level <= 40) {
				batteryItem.setIcon(R.drawable.battery_icon_40);
			} else if (level <= 60) {
				batteryItem.setIcon(R.drawable.battery_icon_60);
			} else if (level <= 80) {
				batteryItem.setIcon(R.drawable.battery_icon_80);
			} else if (level <= 100) {
				batteryItem.setIcon(R.drawable.battery_icon_100);
			}
			batteryItem.setText(level + "%");
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only the alarm (0) and battery (2) cells act on a tap. The calendar cell falls through
		// to default.
		switch (viewId) {
		case 0:
			ThemeActions.launchTheme(getContext());
			break;
		case 2:
			// The controller is fetched from the shared center, triggered once and handed back
			// through recycle.
			SwitchController controller = SwitchHandlerCenter.getInstance()
					.getController(getContext(), 16);
			if (controller != null) {
				controller.trigger();
				SwitchHandlerCenter.getInstance().recycle(controller);
			}
			break;
		default:
			break;
		}

	}

}
