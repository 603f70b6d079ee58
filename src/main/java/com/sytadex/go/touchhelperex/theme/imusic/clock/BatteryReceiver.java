/*
 * Mirrors battery-changed broadcasts onto an IMusicBatteryView. The level extra becomes the
 * percent text and bar, and the status extra picks the charging or normal battery icon.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;

/**
 * Battery change receiver
 */
class BatteryReceiver extends BroadcastReceiver {

	final IMusicBatteryView batteryView;
	
	BatteryReceiver(IMusicBatteryView batteryView) {
		this.batteryView = batteryView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// The level extra is shown as it is, so 57 becomes "57%". A missing extra gives 0.
			int percent = intent.getIntExtra("level", 0);

			int status = intent.getIntExtra("status", -1);
			if (batteryView.percentText != null) {
				batteryView.percentText.setText(percent + "%");
			}
			
			if (batteryView.percentView != null) {
				batteryView.percentView.setPercent(percent);
			}

			if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
				// The icon keeps the status it was set with, so the bitmap is decoded only when
				// the status changes, not on every broadcast.
				if (batteryView.batteryIcon.getStatus() != status) {
					batteryView.batteryIcon.setIcon(
							BitmapUtils.decodeResource(batteryView.getResources(),
									R.drawable.battery_icon_charging), status);
				}
			} else {
				if (batteryView.batteryIcon.getStatus() != status) {
					batteryView.batteryIcon.setIcon(
							BitmapUtils.decodeResource(batteryView.getResources(),
									R.drawable.battery_icon), status);
				}
			}
		}
	}
	
}
