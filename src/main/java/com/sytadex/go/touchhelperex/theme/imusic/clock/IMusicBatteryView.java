/*
 * Builds the battery gauge as a vertical column of a fill bar, an icon and a percentage label. It
 * registers a battery-change receiver during construction, and release() undoes that.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;

public class IMusicBatteryView extends LinearLayout {
	private static final int PERCENT_HEIGHT = DensityUtils.dipToPx(100f);
	private static final int ICON_SIZE = DensityUtils.dipToPx(34f);

	private BroadcastReceiver batteryReceiver;

	TextView percentText;
	BatteryIcon batteryIcon;
	SlidePercentView percentView;

	public IMusicBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The receiver is created before initViews because initViews ends by registering it.
		batteryReceiver = new BatteryReceiver(this);
		initViews();
	}

	public IMusicBatteryView(Context context) {
		super(context);
		batteryReceiver = new BatteryReceiver(this);
		initViews();
	}
	
	private void initViews() {
		setOrientation(VERTICAL);
		percentView = new SlidePercentView(getContext());
		percentView.setBaseBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.battery_bg));
		percentView.setMidBitmap(BitmapUtils.decodeResource(getResources(),
				R.drawable.battery_empty));
		percentView.setFillBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.battery_percent));
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, PERCENT_HEIGHT);
		percentView.setLayoutParams(lp);
		addView(percentView);
		batteryIcon = new BatteryIcon(getContext());
		batteryIcon.setBackgroundBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.battery_icon_bg));
		batteryIcon.setIcon(BitmapUtils.decodeResource(getResources(),
				R.drawable.battery_icon),
				BatteryManager.BATTERY_STATUS_DISCHARGING);
		lp = new LayoutParams(ICON_SIZE, ICON_SIZE);
		batteryIcon.setLayoutParams(lp);
		addView(batteryIcon);
		percentText = new TextView(getContext());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		percentText.setLayoutParams(lp);
		addView(percentText);
		// The label starts at 100% and the icon status at discharging, both fixed values rather
		// than the real battery state. These fields are package-private, so other code in this
		// package can change them.
		percentText.setText("100%");
		percentText.setGravity(Gravity.CENTER);
		percentText.setTextSize(DensityUtils.scaleTextSize(5f));

		registerBatteryReceiver();
	}
	
	private void registerBatteryReceiver() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
		// right after registering, as well as later changes.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		getContext().registerReceiver(batteryReceiver, filter);
	}

	public void release() {
		// Unregistering a receiver twice throws, so the field is nulled after the first call and
		// later calls skip it.
		if (batteryReceiver != null) {
			getContext().unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		batteryIcon = null;
		percentText = null;
		percentView = null;
		removeAllViews();
	}
}
