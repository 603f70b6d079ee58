package com.sytadex.go.touchhelperex.theme.flatwp.sysinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Time tick and battery change receiver of the system-info strip
 */
class SysInfoReceiver extends BroadcastReceiver {

	final SysInfoLayout layout;

	SysInfoReceiver(SysInfoLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_TIME_TICK.equals(action)) {
			layout.updateAlarm();
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			layout.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0),
					intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
		}
	}
}
