/*
 * Tests the panel's top part, a TopContainer holding the clock, battery, memory gauge, settings
 * button and memory ring. Views are found by the numeric ids the code gives them: 15, 16, 17 and
 * 18. Memory comes from the ActivityManager shadow with a total of 1000, so used percent is used
 * divided by 10. Private state is read by reflection, and resId tells which drawable a bitmap was
 * decoded from. Time moves only through idle, which runs the views' timed refreshes, for example
 * the 5 s memory poll.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import com.sytadex.Singletons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.PopupWindow;

import com.sytadex.go.touchhelperex.TouchHelperSettingActivity;
import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.switcher.handler.LockScreenReceiver;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.imusic.TopContainer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PanelTopTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Clears config, handler and StatsReporter state left by earlier tests.
		Singletons.reset(ConfigManager.class, SwitchHandlerCenter.class, StatsReporter.class);
		// 800 of 1000 gives the 80% the memory test expects first.
		setUsed(800);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void setUsed(long used) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 1000;
		info.availMem = 1000 - used;
		shadowOf(am).setMemoryInfo(info);
	}

	private TopContainer panel() {
		TopContainer top = new TopContainer(activity);
		activity.setContentView(top);
		idle(0);
		return top;
	}

	/**
	 * Advances the simulated clock and runs the tasks due. idle(0) runs only those due now.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Finds only fields declared on the object's own runtime class, not inherited ones.
	 */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static int resId(Object bitmap) {
		return shadowOf((Bitmap) bitmap).getCreatedFromResId();
	}

	private void assertClockShowsNow(ClockView clock) throws Exception {
		Calendar cal = Calendar.getInstance();
		int min = cal.get(Calendar.MINUTE);
		// The expected angles add 0.1 to the time. At 3:30 the minute angle is 30.1 * 6 = 180.6
		// and the hour angle is (3 + 0.5 + 0.1) * 30 = 108.
		assertEquals((min + 0.1f) * 6, (Float) get(clock, "minuteAngle"), 0.01f);
		assertEquals((cal.get(Calendar.HOUR) + min / 60f + 0.1f) * 30, (Float) get(clock, "hourAngle"), 0.05f);
	}

	@Test
	public void clockFollowsTheTimeMovesOnTickAndOpensAlarms() throws Exception {
		ClockView clock = (ClockView) panel().findViewById(15);
		assertClockShowsNow(clock);
		Object before = get(clock, "minuteAngle");
		TimeZone zone = TimeZone.getDefault();
		// Shifts the default zone by 30 minutes so the tick must move the hands. The finally block
		// restores it so later tests see the real zone.
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()) + 1800000, "+30"));
		try {
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			idle(0);
			assertNotEquals(before, get(clock, "minuteAngle"));
			assertClockShowsNow(clock);
		} finally {
			TimeZone.setDefault(zone);
		}
		clock.performClick();
		// Tapping the clock opens the system alarm list.
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void memoryGaugeShowsUsedPercentFollowsEvent2AndRefreshes() throws Exception {
		IMusicMemoryView memory = (IMusicMemoryView) panel().findViewById(17);
		assertEquals("80%", memory.memoryText.getText().toString());
		assertEquals(80, get(memory.percentView, "percent"));
		// Event 2 with value 42 sets the gauge straight to 42%, without reading memory.
		StatsReporter.getInstance().report(2, Arrays.asList(42));
		assertEquals("42%", memory.memoryText.getText().toString());
		setUsed(300);
		// The 5 s poll reads 300 used and shows 30%.
		idle(5000);
		assertEquals("30%", memory.memoryText.getText().toString());
	}

	@Test
	public void batteryBroadcastSetsTextPercentAndChargingIcon() throws Exception {
		IMusicBatteryView battery = (IMusicBatteryView) panel().findViewById(16);
		// The raw keys are the same as BatteryManager.EXTRA_LEVEL and EXTRA_STATUS.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		assertEquals("37%", battery.percentText.getText().toString());
		assertEquals(37, get(battery.percentView, "percent"));
		assertEquals(R.drawable.battery_icon_charging, resId(get(battery.batteryIcon, "overlay")));
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 36)
				.putExtra("status", BatteryManager.BATTERY_STATUS_NOT_CHARGING));
		idle(0);
		// Any status other than charging gives the plain icon.
		assertEquals(R.drawable.battery_icon, resId(get(battery.batteryIcon, "overlay")));
	}

	@Test
	public void batteryTapStartsBatteryUsage() {
		panel().findViewById(16).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.android.settings",
				"com.android.settings.fuelgauge.PowerUsageSummary"), intent.getComponent());
	}

	@Test
	public void settingsButtonOpensSettingsWhoseUninstallAndBackWork() {
		panel().findViewById(18).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(TouchHelperSettingActivity.class.getName(), intent.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(TouchHelperSettingActivity.class, intent).setup().get();
		DevicePolicyManager dpm = settings.getSystemService(DevicePolicyManager.class);
		ComponentName admin = new ComponentName(app, LockScreenReceiver.class);
		// With LockScreenReceiver active as device admin, uninstalling first removes the admin and
		// then asks to delete this package.
		shadowOf(dpm).setActiveAdmin(admin);
		settings.findViewById(R.id.one_key_uninstall_layout).performClick();
		assertFalse(dpm.isAdminActive(admin));
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + app.getPackageName(), delete.getDataString());
		settings.findViewById(R.id.back_button).performClick();
		assertTrue(settings.isFinishing());
	}

	private MemoryLevelView ring() {
		// Of the three processes, cleaning is expected to kill only com.other. The own package and
		// the visible process are left, and getBackgroundPackage reports the package last passed
		// to killBackgroundProcesses.
		RunningAppProcessInfo other = new RunningAppProcessInfo("other", 2, new String[] { "com.other" });
		other.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		RunningAppProcessInfo own = new RunningAppProcessInfo("own", 3, new String[] { app.getPackageName() });
		own.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		RunningAppProcessInfo visible = new RunningAppProcessInfo("visible", 4, new String[] { "com.visible" });
		visible.importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		shadowOf(am).setProcesses(Arrays.asList(other, own, visible));
		MemoryLevelView ring = new MemoryLevelView(activity);
		activity.setContentView(ring);
		// Runs the ring's timed work due in the first 6 s before the tap.
		idle(6000);
		return ring;
	}

	/**
	 * Waits up to 5 s for the worker named clean_thread. If it has already ended, nothing matches.
	 */
	private void cleaned() throws Exception {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("clean_thread".equals(thread.getName())) {
				thread.join(5000);
			}
		}
		assertEquals("com.other", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void ringTapWithFlagCleansToastsThenTipsAndRingRefreshes() throws Exception {
		ConfigManager.getInstance(app).setCleanInPlace(true);
		MemoryLevelView ring = ring();
		ring.performClick();
		cleaned();
		// Memory after cleaning is 50% used. 80 - 50 gives the "Freed 30.0%" toast.
		setUsed(500);
		idle(1000);
		assertEquals("Freed 30.0% of memory", ShadowToast.getTextOfLatestToast());
		// State 1 means animating toward targetLevel 50.
		assertEquals(1, ring.animState);
		assertEquals(50, ring.targetLevel);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		int lowest = 50;
		// Draws up to 200 frames. The ring first drops to 0 and then climbs back to the target,
		// after which the state returns to 0.
		for (int frame = 0; frame < 200 && ring.animState == 1; frame++) {
			ring.draw(canvas);
			lowest = Math.min(lowest, ring.memoryLevel);
		}
		assertEquals(0, lowest);
		assertEquals(0, ring.animState);
		assertEquals(50, ring.memoryLevel);
		// 50 maps to memory_level_mid, and 75 below maps to memory_level_hight.
		assertEquals(R.drawable.memory_level_mid, resId(get(ring, "levelBitmap")));
		// Memory is still 50% used, and this tap is expected to show the perfect tip instead of a
		// freed percent.
		ring.performClick();
		idle(200);
		assertEquals(app.getString(R.string.clean_perfect_tip), ShadowToast.getTextOfLatestToast());
		setUsed(750);
		idle(5000);
		assertEquals(75, ring.memoryLevel);
		assertEquals(R.drawable.memory_level_hight, resId(get(ring, "levelBitmap")));
	}

	@Test
	public void ringTapWithoutFlagOrCleanerShowsPopupWhoseCleanButtonCleans() throws Exception {
		// With the flag off, a tap opens a popup. Its button 4095 cleans, closes the popup and
		// turns the flag on, so later taps clean in place.
		ConfigManager.getInstance(app).setCleanInPlace(false);
		ring().performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(4095).performClick();
		assertFalse(popup.isShowing());
		assertTrue(ConfigManager.getInstance(app).isCleanInPlace());
		cleaned();
	}
}
