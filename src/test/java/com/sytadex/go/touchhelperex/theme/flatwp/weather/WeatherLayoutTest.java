/*
 * Tests a WeatherLayout row end to end against a local HTTP WeatherServer. Config 21 holds the
 * server URL, and the temperature unit starts at 2. Attaching a row makes it start WeatherService.
 * runService plays the system's part: it runs startCommand, joins the worker thread named
 * weather_load_thread, and idles the main looper so the results reach the views. shown() draws the
 * detail view, id 0, and collects the texts it drew. The tests cover display, switching to
 * Celsius, refresh throttling, the flashlight, a failed place, placeholders, the recent list and
 * the locale's default unit.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.weather;

import com.sytadex.Singletons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.go.weather.util.TemperatureUnitHelper;
import com.sytadex.go.touchhelperex.data.ConfigDao;
import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.stubs.weather.WeatherServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherLayoutTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	private WeatherServer server;

	@Before
	public void setUp() throws Exception {
		// WeatherManager and ConfigManager keep their state across tests. Resetting them means no
		// cached weather or unit carries over from an earlier test.
		Singletons.reset(WeatherManager.class, ConfigManager.class);
		// Unit 2 is what en-US maps to in unitHelperFollowsLocale. The server sends °F, so 77 is
		// shown unchanged.
		ConfigManager.getInstance(app).setTemperatureUnit(2);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every test gets this reading unless it calls serve again.
		serve("condition=Sunny\ndescription=Clear sky\ncode=2\ntemperature=77");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Only one server listens at a time. Each new one takes a free port, and config 21 is
	 * rewritten with that port.
	 */
	private void serve(String data) throws Exception {
		if (server != null) {
			server.stop();
		}
		// the place asked while config 12 is empty
		String home = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
		// The city line comes first so that all the given keys fall into the home place's block.
		server = new WeatherServer(0, "city=" + home + "\n" + data);
		new ConfigDao(app).setConfigString(21, "http://127.0.0.1:" + server.getPort() + "/weather");
	}

	/**
	 * setContentView attaches the row, and idling runs its attach work, which includes starting
	 * WeatherService.
	 */
	private WeatherLayout newRow() {
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		WeatherLayout row = new WeatherLayout(activity);
		panel.addView(row);
		activity.setContentView(panel);
		shadowOf(getMainLooper()).idle();
		return row;
	}

	// runs the service the row started as the system would, waits for its worker
	private void runService() throws Exception {
		// Robolectric only records startService calls. This takes the queued intent and runs it by
		// hand.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(WeatherService.class.getName(), intent.getComponent().getClassName());
		// flags 0 and start id 1.
		Robolectric.buildService(WeatherService.class, intent).create().startCommand(0, 1);
		// If the worker has already ended, no thread matches and nothing waits. Otherwise join
		// waits at most 5 s.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("weather_load_thread".equals(thread.getName())) {
				thread.join(5000);
			}
		}
		// The worker posts its result to the main thread, and this delivers it.
		shadowOf(getMainLooper()).idle();
	}

	// the texts the detail view draws
	private static List<String> shown(WeatherLayout row) {
		// The shadow canvas records each drawText call in order, which is how the drawn strings
		// are read back.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888));
		row.findViewById(0).draw(canvas);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts;
	}

	@Test
	public void rowLoadsServerWeatherIntoDetailView() throws Exception {
		WeatherLayout row = newRow();
		runService();
		assertTrue(shown(row).containsAll(List.of("77", "Sunny", "Clear sky")));
		// The detail view's first child is the status icon. Code 2 is expected to map to
		// weather_sunny_day.
		ImageView status = (ImageView) ((ViewGroup) row.findViewById(0)).getChildAt(0);
		Bitmap icon = ((BitmapDrawable) status.getDrawable()).getBitmap();
		assertEquals(R.drawable.weather_sunny_day, shadowOf(icon).getCreatedFromResId());
	}

	@Test
	public void celsiusChoiceConvertsSavesAndNewRowReadsIt() throws Exception {
		WeatherLayout row = newRow();
		runService();
		row.findViewById(0).performClick();
		// Tapping the detail view opens a unit dialog, and item 0 picks Celsius.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(getMainLooper()).idle();
		// (77 - 32) * 5 / 9 = 25.
		assertTrue(shown(row).contains("25"));
		// Unit 1 is saved in ConfigManager, so a row built later shows 25 at once.
		assertEquals(1, ConfigManager.getInstance(app).getTemperatureUnit());
		assertTrue(shown(newRow()).contains("25"));
	}

	@Test
	public void refreshRestartsServiceOnceInFiveMinutes() throws Exception {
		WeatherLayout row = newRow();
		// Drops the start the row made on attach, so only the click's start is run.
		shadowOf(app).clearStartedServices();
		row.findViewById(1).performClick();
		runService();
		// Lets the posted "Refreshing" toast appear.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("Refreshing", ShadowToast.getTextOfLatestToast());
		row.findViewById(1).performClick();
		// A second tap within five minutes starts no service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void flashlightButtonTurnsTorchOn() {
		CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
		// Only a camera reporting a flash unit can have its torch set, and button id 4 turns on
		// camera "0".
		shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
		ShadowCameraManager cameras = shadowOf(app.getSystemService(CameraManager.class));
		cameras.addCamera("0", camera);
		newRow().findViewById(4).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(cameras.getTorchMode("0"));
	}

	@Test
	public void placeWithoutReadingKeepsWeatherAndSetsFailedStatus() throws Exception {
		WeatherLayout row = newRow();
		runService();
		// The server has no block for this place and answers 404. The status goes to FAILED, but
		// the last good reading stays in the manager and on screen.
		new ConfigDao(app).setConfigString(12, "Atlantis");
		row.findViewById(1).performClick();
		runService();
		assertEquals(WeatherStatus.FAILED, WeatherManager.getInstance().getStatus()[0].status);
		assertEquals("Sunny", WeatherManager.getInstance().getCurrentWeather().condition);
		assertTrue(shown(row).contains("77"));
	}

	@Test
	public void noReadingOrEmptyConditionShowsDashes() throws Exception {
		// A temperature of -2000 is treated as no reading and shown as "--".
		serve("condition=Sunny\ncode=2\ntemperature=-2000");
		WeatherLayout row = newRow();
		runService();
		assertTrue(shown(row).containsAll(List.of("--", "Sunny")));
		// An empty condition is shown as "UnKnown".
		serve("condition=\ncode=2\ntemperature=77");
		row.findViewById(1).performClick();
		runService();
		assertTrue(shown(row).containsAll(List.of("--", "UnKnown")));
	}

	@Test
	public void recentWeatherListShowsFivePlaceholderRows() {
		RuntimeEnvironment.setQualifiers("fr-rFR");
		RecentWeatherList list = new RecentWeatherList(app, null);
		// Lays the list out 203 px tall. The asserts expect five placeholder rows, the fifth with
		// its top at 160.
		list.layout(0, 0, 200, 203);
		assertEquals(5, list.getChildCount());
		assertEquals(160, list.getChildAt(4).getTop());
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		list.getChildAt(4).draw(canvas);
		// Under fr-FR the placeholder carries the Celsius sign.
		assertEquals("??-??\u2103", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	@Test
	public void unitHelperFollowsLocale() {
		RuntimeEnvironment.setQualifiers("en-rUS");
		assertEquals(2, TemperatureUnitHelper.getTemperatureUnit(app));
		RuntimeEnvironment.setQualifiers("fr-rFR");
		assertEquals(1, TemperatureUnitHelper.getTemperatureUnit(app));
	}
}
