/*
 * Seeds the system state the panel reads before building it: a sticky battery broadcast, memory
 * info, SMS and contact providers shared with ShortcutSmsTest, music state from
 * MusicLayoutTest.setUp, and a WeatherServer holding a London block. After refresh it runs only
 * the WeatherService starts. It then alternates real sleeps with simulated looper time, so the
 * worker's network call can finish and its result can reach the views. The server is stopped
 * before printing, and the panel is released last so its receivers and binding are undone.
 */
package com.sytadex.go.touchhelperex.theme.imusic;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.ViewGroup;

import com.sytadex.go.launcher.golauncherex.LauncherStart;
import com.sytadex.go.touchhelperex.data.ConfigDao;
import com.sytadex.go.touchhelperex.theme.flatwp.music.ui.MusicLayoutTest;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.ShortcutSmsTest;
import com.sytadex.go.touchhelperex.theme.flatwp.weather.WeatherService;
import com.sytadex.stubs.weather.WeatherServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start of the theme panel: mvn -B test -Dtest=PanelStart. Does the host app's part: puts the panel
 * into a plain Activity (with a battery, memory, two SMS, two songs and the weather stand-in),
 * refreshes it as the host does on showing it, prints its sections and texts, saves
 * target/panel.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PanelStart {

	@Test
	public void start() throws Exception {
		ImusicContentViewTest.resetSingletons();
		Application app = RuntimeEnvironment.getApplication();
		// Sticky, so receivers that register later still get this state: level 76 of scale 100,
		// charging.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 76).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 1300 of 2000 is in use, which is 65%.
		memory.totalMem = 2000;
		memory.availMem = 700;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// One provider class serves all three authorities, answering the SMS list, the call log
		// and the contact lookups.
		for (String authority : new String[] { "sms", "call_log", "com.android.contacts" }) {
			Robolectric.setupContentProvider(ShortcutSmsTest.Provider.class, authority);
		}
		long now = System.currentTimeMillis();
		// One message is a minute old and the other two hours old. Only the first number has a
		// contact name.
		ShortcutSmsTest.Provider.sms.add(new Object[] { 1, "5550101", "See you at eight", "" + (now - 60000), 1, 0 });
		ShortcutSmsTest.Provider.sms.add(new Object[] { 2, "5550102", "Call me back", "" + (now - 7200000), 1, 1 });
		ShortcutSmsTest.Provider.contacts.put("5550101", "Alice");
		MusicLayoutTest test = new MusicLayoutTest();
		test.setUp();
		WeatherServer weather = new WeatherServer(0, "city=London\ncondition=Sunny\ndescription=Clear sky\ncode=2\ntemperature=77");
		// Config 12 names the place the service asks for, and it matches the server's city block.
		new ConfigDao(app).setConfigString(12, "London");
		new ConfigDao(app).setConfigString(21, "http://127.0.0.1:" + weather.getPort() + "/weather");

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImusicContentView panel = new ImusicContentView(activity);
		activity.setContentView(panel);
		panel.refresh();
		Intent started;
		// Drains every queued start and runs only WeatherService. Other starts are dropped.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(WeatherService.class.getName())) {
				Robolectric.buildService(WeatherService.class, started).create().startCommand(0, 1);
			}
		}
		// 50 steps of a 100 ms real sleep give the worker about 5 s of wall time. Each simulated
		// 100 ms lets the main thread handle what it posted.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		weather.stop();

		ViewGroup sections = (ViewGroup) panel.getChildAt(0);
		for (int i = 0; i < sections.getChildCount(); i++) {
			LauncherStart.print(sections.getChildAt(i), "");
		}
		// In NATIVE graphics mode drawing makes real pixels, so the saved picture shows the panel.
		LauncherStart.save(activity.getWindow().getDecorView(), "target/panel.png");
		panel.release();
	}
}
