/*
 * Holds one shared table of eighteen string keys, all ending in _change; no behavior is attached
 * to them here.
 */
package com.sytadex.go.touchhelperex.switcher;

/**
 * Change keys of the switches, in switch order.
 */
public class SwitchKeys {

	/**
	 * A key's position in the array is its switch's position, so inserting or reordering keys
	 * changes the key for every later switch.
	 */
	public static final String[] switchKeys = {
		"touch_helper_switch_wifi_change", 
		"touch_helper_switch_gprs_change", 
		"touch_helper_switch_gps_change", 
		"touch_helper_switch_blue_tooth_change",
		"touch_helper_switch_airplane_change", 
		"touch_helper_switch_auto_rotate_change", 
		"touch_helper_switch_auto_sync_change",
		"touch_helper_switch_brightness_change", 
		"touch_helper_switch_ringer_change", 
		"touch_helper_switch_vibrate_change", 
		"touch_helper_switch_timeout_change",
		"touch_helper_switch_lock_screen_change", 
		"touch_helper_switch_battery_change", 
		"touch_helper_switch_sd_mount_change",
		"touch_helper_switch_sd_volume_mount_change",
		"touch_helper_switch_wifi_ap_change",
		"touch_helper_haptic_feedback_change",
		"touch_helper_flash_light_change" };
}
