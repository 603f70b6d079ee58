/*
 * Drives a SysInfoLayout placed in a Robolectric activity by sending system broadcasts, then reads
 * the private text and icon fields of its SysInfoItem children through reflection. Item 0 shows
 * the next alarm, which is read from system settings on each time tick. Item 2 shows the battery
 * level and an icon picked from the level band or the charging state. Each broadcast is delivered
 * by idling the main looper. Because the layout only reacts while attached, the steps run in
 * order: attach, send, assert, and then detach and reattach.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.sysinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.imusic.R;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysInfoLayoutTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SysInfoLayout layout;

	/**
	 * Builds a fresh activity and attaches the layout to it. The layout must be on screen for its
	 * receivers to be registered, as the detach step in the first test shows.
	 */
	private SysInfoLayout layout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new SysInfoLayout(activity);
		activity.setContentView(layout);
		return layout;
	}

	/**
	 * Reads a field from the child at the given index. The name must match a field declared on
	 * SysInfoItem itself, or getDeclaredField throws NoSuchFieldException.
	 */
	private Object item(int index, String name) throws Exception {
		Field f = SysInfoItem.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(layout.getChildAt(index));
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Robolectric queues broadcasts on the paused main looper, so without this idle the layout
		// would not have handled the intent when the assertion runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The tick makes item 0 read the setting again, and the alarm text is returned for the caller
	 * to check.
	 */
	private Object alarm(String setting) throws Exception {
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, setting);
		send(new Intent(Intent.ACTION_TIME_TICK));
		return item(0, "text");
	}

	/**
	 * Checks both the text, for example 50 gives "50%", and the resource the icon bitmap was
	 * decoded from.
	 */
	private void battery(int level, int status, int icon) throws Exception {
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_STATUS, status));
		assertEquals(level + "%", item(2, "text"));
		assertEquals(icon, shadowOf((Bitmap) item(2, "icon")).getCreatedFromResId());
	}

	@Test
	public void showsAlarmFromSettingsAndBatteryLevelWithItsBand() throws Exception {
		layout();
		// Surrounding spaces are trimmed and the double inner space becomes one, so " Tue  7:30 "
		// shows as "Tue 7:30".
		assertEquals("Tue 7:30", alarm(" Tue  7:30 "));
		// The level picks a band: 50% discharging maps to battery_icon_60, charging maps to the
		// charging icon whatever the level, and 15% maps to battery_icon_20.
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, R.drawable.battery_icon_60);
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, R.drawable.battery_icon_charging);
		battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, R.drawable.battery_icon_20);
		// off screen the strip stops listening, back on screen it listens again
		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
		// Sent while detached, so the text must stay at the previous 15%.
		send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
		assertEquals("15%", item(2, "text"));
		parent.addView(layout);
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, R.drawable.battery_icon_80);
	}

	@Test
	public void missingAlarmShowsDashesAndDigitsAreReadAsTime() throws Exception {
		layout();
		// The literal word "null" and the empty string both give the placeholder.
		assertEquals("--:--", alarm("null"));
		assertEquals("--:--", alarm(""));
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.MARCH, 5, 7, 45);
		// A digits-only value is read as epoch milliseconds. 5 March 2024 is a Tuesday, so it
		// formats as the day plus a zero-padded time, "Tue 07:45".
		assertEquals("Tue 07:45", alarm(String.valueOf(cal.getTimeInMillis())));
	}
}
