/*
 * Robolectric tests that take switch controllers by numeric type from the SwitchHandlerCenter
 * singleton and make each one toggle a shadowed system setting or device. Each test then checks
 * both the new device state and the STATUS extra of the last broadcast the application sent. The
 * center is reset before every test so that controllers from an earlier test cannot carry state
 * over. Helpers read the newest broadcast, private fields by reflection and the top-left pixel of
 * bitmap icons, so that SwitchItemView bindings can be checked for the icon and status they pick.
 */
package com.sytadex.go.touchhelperex.switcher.handler;

import com.sytadex.Singletons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.switcher.SwitchItemInfo;
import com.sytadex.go.touchhelperex.switcher.SwitchKeys;
import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchItemView;
import com.sytadex.go.touchhelperex.theme.imusic.TopContainer;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class SwitchControllerTest {
	/**
	 * Every controller is built against this application, and its shadow records the broadcasts
	 * and started activities the assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetCenter() throws Exception {
		// Clears the singleton so that getInstance hands each test a new center, with controllers
		// whose state starts from the shadowed services set up in that test.
		Singletons.reset(SwitchHandlerCenter.class);
	}

	private SwitchController controller(int type) {
		return SwitchHandlerCenter.getInstance().getController(app, type);
	}

	private Intent lastBroadcast(String action) {
		// Only the newest broadcast is checked; with none recorded, sent.size() - 1 is -1 and get
		// throws instead of returning.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(action, last.getAction());
		return last;
	}

	private int clickStatus(int type, String action) {
		controller(type).handleClick();
		// The -1 default makes a broadcast that has no STATUS extra fail the caller's comparison
		// with 0 or 1.
		return lastBroadcast(action).getIntExtra("STATUS", -1);
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared in a
		// superclass of the view is not found.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static int pixel(Drawable drawable) {
		// Two icons count as different when their top-left pixels differ; each drawable must be a
		// BitmapDrawable or the cast throws.
		return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
	}

	@Test
	public void wifiClickTurnsWifiOverAndBroadcastsNewStatus() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Starting from off, the first click turns wifi on and reports 1, and the second click
		// turns it off and reports 0.
		wifi.setWifiEnabled(false);
		assertEquals(1, clickStatus(21, "touch_helper_switch_wifi_change"));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(0, clickStatus(21, "touch_helper_switch_wifi_change"));
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void ringerBluetoothAndRotateClicksTurnTheirSettingsOver() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Ringer status is the reverse of silence: from normal a click goes to silent and reports
		// 0, and a second click returns to normal and reports 1.
		assertEquals(0, clickStatus(5, "touch_helper_switch_ringer_change"));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(1, clickStatus(5, "touch_helper_switch_ringer_change"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		assertEquals(1, clickStatus(15, "touch_helper_switch_blue_tooth_change"));
		assertEquals(BluetoothAdapter.STATE_ON, adapter.getState());
		assertEquals(0, clickStatus(15, "touch_helper_switch_blue_tooth_change"));
		assertEquals(BluetoothAdapter.STATE_OFF, adapter.getState());

		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		// With auto-rotate at 0, one click writes 1 to the setting and reports 1.
		assertEquals(1, clickStatus(18, "touch_helper_switch_auto_rotate_change"));
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
	}

	@Test
	public void flashlightTriggerTogglesTheTorch() {
		CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
		CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
		// Camera "0" is registered with FLASH_INFO_AVAILABLE set, so the controller has a torch to
		// switch; the test uses trigger rather than handleClick.
		shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		shadowOf(manager).addCamera("0", flash);

		controller(13).trigger();
		assertTrue(shadowOf(manager).getTorchMode("0"));
		assertEquals(1, lastBroadcast("touch_helper_flash_light_change").getIntExtra("STATUS", -1));
		controller(13).trigger();
		assertFalse(shadowOf(manager).getTorchMode("0"));
		assertEquals(0, lastBroadcast("touch_helper_flash_light_change").getIntExtra("STATUS", -1));
	}

	@Test
	public void batteryTapOpensBatteryUsageAndRefreshSendsLevel() {
		// View id 16 in TopContainer opens battery usage; the NEW_TASK flag is needed because the
		// activity is started from the application context, not from an activity.
		new TopContainer(app).findViewById(16).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary"),
				started.getComponent());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The sticky broadcast carries level 40 of scale 50, so refresh reports 40 * 100 / 50 = 80
		// percent and passes status 2 through unchanged.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
				.putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, 2));
		controller(16).refresh();
		Intent sent = lastBroadcast("touch_helper_switch_battery_change");
		assertEquals(80, sent.getIntExtra("battery_Level", -1));
		assertEquals(2, sent.getIntExtra("status", -1));
	}

	@Test
	public void boundItemShowsFirstStateIconAndClickReachesController() throws Exception {
		// Brightness mode 0 makes the bound view show states[0]; the click goes through the view
		// to the controller, which writes mode 1 and reports 1.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		SwitchInfo info = new SwitchInfo(0, 14);
		info.states = new SwitchDataSource(app, false).getItemInfo(14).states;
		SwitchItemView view = new SwitchItemView(app);
		view.bind(info, false);
		assertSame(info.states[0], field(view, "icon"));

		view.performClick();
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(1, lastBroadcast("touch_helper_switch_brightness_change").getIntExtra("STATUS", -1));
	}

	@Test
	public void changingStateInvertsDrawnStatusAndStatusPastStatesPicksNoIcon() throws Exception {
		// While Bluetooth is turning on, the controller's state is 5 but it broadcasts 1.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_TURNING_ON);
		SwitchInfo info = new SwitchInfo(0, 15);
		info.states = new SwitchDataSource(app, false).getItemInfo(15).states;
		SwitchItemView view = new SwitchItemView(app);
		view.bind(info, true);
		assertEquals(5, controller(15).getState());
		assertEquals(1, lastBroadcast("touch_helper_switch_blue_tooth_change").getIntExtra("STATUS", -1));

		// In that changing state, a view bound with true stores 1 as 0 and shows states[1].
		view.setStatus(1);
		assertEquals(0, field(view, "status"));
		assertSame(info.states[1], field(view, "icon"));
		// Status 2 lies past the two states, so it is stored as it is and the icon stays
		// states[1].
		view.setStatus(2);
		assertEquals(2, field(view, "status"));
		assertSame(info.states[1], field(view, "icon"));

		// Once the adapter is on and the controller has refreshed, status 1 is stored without
		// being inverted.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		controller(15).refresh();
		view.setStatus(1);
		assertEquals(1, field(view, "status"));
	}

	@Test
	public void everyTypeHasNameStatesAndItsOwnBroadcast() {
		// SwitchKeys order, the types SwitchLayout.idForAction maps the keys to
		int[] types = { 21, 20, 11, 15, 19, 18, 17, 14, 5, 6, 2, 9, 16, 4, 3, 1, 10, 13 };
		// The data source is built with false here, as in the binding tests above.
		SwitchDataSource source = new SwitchDataSource(app, false);
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < types.length; i++) {
			SwitchItemInfo info = source.getItemInfo(types[i]);
			names.add(app.getString(info.nameResId));
			assertEquals(2, info.states.length);
			assertNotEquals(pixel(info.states[0]), pixel(info.states[1]));
			// Type 16 skips the refresh-and-broadcast check here; its broadcast, with level and
			// status, is checked in the battery test.
			if (types[i] != 16) {
				controller(types[i]).refresh();
				lastBroadcast(SwitchKeys.switchKeys[i]);
			}
		}
		// 18 distinct names for 18 types means no two types share a name string.
		assertEquals(18, names.size());
	}
}
