/*
 * Each instance handles one switch type and gets its system services through the application
 * context. refresh and performAction both end by broadcasting a 0 or 1 status on the SwitchKeys
 * action matched through KEY_TYPES, while the battery type sends a battery-change broadcast
 * instead. performAction reads the current status, flips it and applies it. Types it cannot set
 * directly open a settings screen and then rebroadcast the unchanged status. The torch type
 * registers a camera callback, which release must remove.
 */
package com.sytadex.go.touchhelperex.switcher.handler;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.switcher.AppEntry;
import com.sytadex.go.touchhelperex.switcher.SwitchKeys;

/**
 * Reads and changes one switch type (the types of SwitchDataSource) and broadcasts its status,
 * extra "STATUS" 0 off or 1 on, under the type's SwitchKeys action. Switches an app may not change
 * open their system settings screen instead.
 */
public class SwitchController {
	/**
	 * The system is still turning the switch over (wifi or bluetooth): the broadcast status is the
	 * one being reached, and SwitchItemView draws the other position until it is reached.
	 */
	public static final int STATE_CHANGING = 5;

	// Switch types in the order of SwitchKeys.switchKeys.
	private static final int[] KEY_TYPES = { 21, 20, 11, 15, 19, 18, 17, 14, 5, 6, 2, 9, 16, 4, 3, 1, 10, 13 };

	// Screen timeouts of the timeout switch: off is short, on is long.
	private static final int SHORT_TIMEOUT = 15000;
	private static final int LONG_TIMEOUT = 600000;

	final int type;
	private final Context context;
	/**
	 * Set to STATE_CHANGING by readStatus while wifi or bluetooth is between states; it is reset
	 * to 0 before each broadcast.
	 */
	private int state;

	private boolean torchOn;
	private CameraManager.TorchCallback torchCallback;

	public SwitchController(Context context, int type) {
		// The application context means the controller and its registered callback keep no caller
		// activity alive.
		this.context = context.getApplicationContext();
		this.type = type;
		if (type == 13) {
			// Keeps torchOn in step with the system, which reports the torch only through this.
			torchCallback = new CameraManager.TorchCallback() {
				@Override
				public void onTorchModeChanged(String cameraId, boolean enabled) {
					if (cameraId.equals(flashCameraId())) {
						torchOn = enabled;
					}
				}
			};
			// Callbacks arrive on the main looper, so torchOn changes on the main thread.
			cameraManager().registerTorchCallback(torchCallback, new Handler(Looper.getMainLooper()));
		}
	}

	/**
	 * Broadcasts the switch's current state, read from the system. The battery switch broadcasts
	 * its level and charging status instead.
	 */
	public void refresh() {
		if (type == 16) {
			Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (battery != null) {
				Intent intent = new Intent("touch_helper_switch_battery_change");
				// The level is scaled to percent: level 45 on a scale of 50 gives 90. A missing
				// scale defaults to 100.
				int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				intent.putExtra("battery_Level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
				intent.putExtra("status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
				context.sendBroadcast(intent);
			}
			return;
		}
		// Cleared before readStatus, so only a wifi or bluetooth transition seen at this moment
		// marks the state as changing.
		state = 0;
		broadcast(readStatus());
	}

	/**
	 * A tap on the switch item.
	 */
	public void handleClick() {
		performAction();
	}

	/**
	 * The switch's action, run from another part of the panel.
	 */
	public void trigger() {
		performAction();
	}

	public int getState() {
		return state;
	}

	/**
	 * Turns the switch over and broadcasts its new status, or opens the screen where it is set.
	 */
	public void performAction() {
		ContentResolver resolver = context.getContentResolver();
		// Flips the current status: on = 1 means turn the switch on, and 0 means turn it off.
		int on = 1 - readStatus();
		switch (type) {
		case 21:
			((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on == 1);
			break;
		case 15:
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				return;
			}
			if (on == 1) {
				adapter.enable();
			} else {
				adapter.disable();
			}
			break;
		case 5:
			audioManager().setRingerMode(on == 1 ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
			break;
		case 6:
			// Turning vibrate off returns the ringer to normal, not to silent.
			audioManager().setRingerMode(on == 1 ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
			break;
		case 18:
			Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, on);
			break;
		case 14:
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, on == 1
					? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			break;
		case 10:
			Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, on);
			break;
		case 2:
			// On sets 600000 ms and off sets 15000 ms; readStatus counts any timeout of at least
			// 600000 as on.
			Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, on == 1 ? LONG_TIMEOUT : SHORT_TIMEOUT);
			break;
		case 17:
			ContentResolver.setMasterSyncAutomatically(on == 1);
			break;
		case 13:
			String cameraId = flashCameraId();
			if (cameraId != null) {
				try {
					cameraManager().setTorchMode(cameraId, on == 1);
					// torchOn changes only when setTorchMode succeeds; a CameraAccessException
					// leaves it as it was.
					torchOn = on == 1;
				} catch (CameraAccessException e) {
				}
			}
			// The broadcast reports the torch state actually held, so a failed call or a missing
			// flash camera reports the old state.
			on = torchOn ? 1 : 0;
			break;
		case 9:
			DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName admin = new ComponentName(context, LockScreenReceiver.class);
			// The lock switch's status is whether the admin is active, so refresh broadcasts that
			// status rather than a flipped value.
			if (policyManager.isAdminActive(admin)) {
				policyManager.lockNow();
			} else {
				// Locking needs the device admin: the system asks the user to enable it first.
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
				start(intent);
			}
			refresh();
			return;
		case 16:
			// The battery usage screen.
			AppEntry entry = new AppEntry().entries.get(0);
			start(new Intent().setComponent(new ComponentName(entry.getPackageName(), entry.getFullName())));
			return;
		// Types 20, 11, 19 and 1 open their own settings screens; every other type not handled
		// above, including 4 and 3, opens the memory card settings.
		default:
			// Mobile data, GPS, airplane mode, hotspot and SD card are set by the user in settings.
			start(new Intent(type == 11 ? Settings.ACTION_LOCATION_SOURCE_SETTINGS
					: type == 19 ? Settings.ACTION_AIRPLANE_MODE_SETTINGS
					: type == 20 ? Settings.ACTION_DATA_ROAMING_SETTINGS
					: type == 1 ? Settings.ACTION_WIRELESS_SETTINGS
					: Settings.ACTION_MEMORY_CARD_SETTINGS));
			// Opening a screen changes nothing, so refresh rebroadcasts the current status.
			refresh();
			return;
		}
		// Reset after readStatus, so a broadcast that follows a tap never reports STATE_CHANGING.
		state = 0;
		broadcast(on);
	}

	/**
	 * Lets go of what the controller registered with the system.
	 */
	void release() {
		if (torchCallback != null) {
			// After release, torchOn stops following the system's torch changes.
			cameraManager().unregisterTorchCallback(torchCallback);
			torchCallback = null;
		}
	}

	// The switch's status from the system, 0 off or 1 on; marks the controller STATE_CHANGING
	// while wifi or bluetooth is still turning over.
	private int readStatus() {
		ContentResolver resolver = context.getContentResolver();
		switch (type) {
		case 21:
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			int wifiState = wifi.getWifiState();
			if (wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_DISABLING) {
				state = STATE_CHANGING;
			}
			// Enabling counts as on and disabling as off, so the status is the state being
			// reached.
			return wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING ? 1 : 0;
		case 15:
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			// A device without Bluetooth reads as off.
			int btState = adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
			if (btState == BluetoothAdapter.STATE_TURNING_ON || btState == BluetoothAdapter.STATE_TURNING_OFF) {
				state = STATE_CHANGING;
			}
			return btState == BluetoothAdapter.STATE_ON || btState == BluetoothAdapter.STATE_TURNING_ON ? 1 : 0;
		case 20:
			// mobile_data is read by name from the global settings, with 0 as the default.
			return Settings.Global.getInt(resolver, "mobile_data", 0) == 1 ? 1 : 0;
		case 11:
			LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
		case 19:
			return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1 ? 1 : 0;
		case 5:
			return audioManager().getRingerMode() == AudioManager.RINGER_MODE_NORMAL ? 1 : 0;
		case 6:
			return audioManager().getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ? 1 : 0;
		case 18:
			return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1 ? 1 : 0;
		case 14:
			return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? 1 : 0;
		case 10:
			return Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1 ? 1 : 0;
		case 2:
			// Example: a timeout of 30000 reads 0 and one of 600000 or more reads 1; a missing
			// setting defaults to the short timeout.
			return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, SHORT_TIMEOUT) >= LONG_TIMEOUT ? 1 : 0;
		case 17:
			return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
		case 13:
			// The torch status comes only from torchOn, which the callback and performAction keep
			// up to date.
			return torchOn ? 1 : 0;
		case 9:
			DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			return policyManager.isAdminActive(new ComponentName(context, LockScreenReceiver.class)) ? 1 : 0;
		case 4:
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
		case 3:
			// USB storage: the card is shared with a computer.
			return Environment.MEDIA_SHARED.equals(Environment.getExternalStorageState()) ? 1 : 0;
		case 1:
			return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiApEnabled() ? 1 : 0;
		default:
			// Types with no case here read as off.
			return 0;
		}
	}

	private void broadcast(int status) {
		// A type missing from KEY_TYPES broadcasts nothing; the index of a matching entry picks
		// its action in SwitchKeys.switchKeys.
		for (int i = 0; i < KEY_TYPES.length; i++) {
			if (KEY_TYPES[i] == type) {
				Intent intent = new Intent(SwitchKeys.switchKeys[i]);
				intent.putExtra("STATUS", status);
				context.sendBroadcast(intent);
			}
		}
	}

	private void start(Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK is required because an activity is started from the application
		// context rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private AudioManager audioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private CameraManager cameraManager() {
		return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
	}

	// The first camera with a flash unit, or null.
	private String flashCameraId() {
		try {
			for (String id : cameraManager().getCameraIdList()) {
				// Comparing with Boolean.TRUE treats a camera whose flash characteristic is
				// missing as having no flash.
				if (Boolean.TRUE.equals(cameraManager().getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					return id;
				}
			}
		} catch (CameraAccessException e) {
		}
		// Also reached when listing or reading a camera throws an access exception, which ends the
		// search.
		return null;
	}
}
