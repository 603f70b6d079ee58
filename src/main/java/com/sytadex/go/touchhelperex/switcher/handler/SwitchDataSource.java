package com.sytadex.go.touchhelperex.switcher.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.sytadex.go.touchhelperex.switcher.SwitchItemInfo;
import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * Name and state icons (off, on) of each switch type.
 */
public class SwitchDataSource {
	private final Context context;
	private final boolean isTablet;

	public SwitchDataSource(Context context, boolean isTablet) {
		this.context = context;
		this.isTablet = isTablet;
	}

	/**
	 * The type's name and icons, or null for a type that does not exist.
	 */
	public SwitchItemInfo getItemInfo(int type) {
		switch (type) {
		case 1: return info(R.string.switch_hotspot, R.drawable.switch_hotspot_off, R.drawable.switch_hotspot_on);
		case 2: return info(R.string.switch_timeout, R.drawable.switch_timeout_off, R.drawable.switch_timeout_on);
		case 3: return info(R.string.switch_sd_volume, R.drawable.switch_sd_volume_off, R.drawable.switch_sd_volume_on);
		case 4: return info(R.string.switch_sd_mount, R.drawable.switch_sd_mount_off, R.drawable.switch_sd_mount_on);
		case 5: return info(R.string.switch_ringer, R.drawable.switch_ringer_off, R.drawable.switch_ringer_on);
		case 6: return info(R.string.switch_vibrate, R.drawable.switch_vibrate_off, R.drawable.switch_vibrate_on);
		case 9: return info(R.string.switch_lock, R.drawable.switch_lock_off, R.drawable.switch_lock_on);
		case 10: return info(R.string.switch_haptic, R.drawable.switch_haptic_off, R.drawable.switch_haptic_on);
		case 11: return info(R.string.switch_gps, R.drawable.switch_gps_off, R.drawable.switch_gps_on);
		case 13: return info(R.string.switch_flashlight, R.drawable.switch_flashlight_off, R.drawable.switch_flashlight_on);
		case 14: return info(R.string.switch_brightness, R.drawable.switch_brightness_off, R.drawable.switch_brightness_on);
		case 15: return info(R.string.switch_bluetooth, R.drawable.switch_bluetooth_off, R.drawable.switch_bluetooth_on);
		case 16: return info(R.string.switch_battery, R.drawable.switch_battery_off, R.drawable.switch_battery_on);
		case 17: return info(R.string.switch_sync, R.drawable.switch_sync_off, R.drawable.switch_sync_on);
		case 18: return info(R.string.switch_rotate, R.drawable.switch_rotate_off, R.drawable.switch_rotate_on);
		case 19: return info(R.string.switch_airplane, R.drawable.switch_airplane_off, R.drawable.switch_airplane_on);
		case 20: return info(R.string.switch_data, R.drawable.switch_data_off, R.drawable.switch_data_on);
		case 21: return info(R.string.switch_wifi, R.drawable.switch_wifi_off, R.drawable.switch_wifi_on);
		default: return null;
		}
	}

	private SwitchItemInfo info(int nameResId, int offResId, int onResId) {
		Resources res = context.getResources();
		SwitchItemInfo info = new SwitchItemInfo();
		info.nameResId = nameResId;
		info.states = new Drawable[] { res.getDrawable(offResId), res.getDrawable(onResId) };
		return info;
	}
}
