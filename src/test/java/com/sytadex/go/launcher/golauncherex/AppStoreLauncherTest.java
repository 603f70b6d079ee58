/*
 * Checks the static helpers of AppStoreLauncher against a real set-up activity. The first test
 * expects a download click time and an applied flag to land in two separate preference files. The
 * second expects each of the three store openers to start an intent with the expected type,
 * component or data. It also expects each opener to toast a not-found message when no activity can
 * take its intent. The last test expects a running service to be found by its class name.
 */
package com.sytadex.go.launcher.golauncherex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppStoreLauncherTest {
	/**
	 * JUnit creates a new instance for each test, so every test gets its own activity and its own
	 * queue of started intents.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void recordsTheClickTimeAndTheAppliedFlag() {
		// 1234 is read back as a long from activate_theme; the default 0 passed to getLong would
		// show that nothing was written.
		AppStoreLauncher.recordDownloadClickTime(activity, 1234L);
		AppStoreLauncher.markThemeApplied(activity);
		assertEquals(1234L, activity.getSharedPreferences("activate_theme", Context.MODE_PRIVATE)
				.getLong("statistics_click_download_time", 0));
		assertTrue(activity.getSharedPreferences("theme", Context.MODE_PRIVATE)
				.getBoolean("apply_current_theme", false));
	}

	@Test
	public void opensEachStoreOrToastsThatItIsMissing() {
		AppStoreLauncher.openOllehMarket(activity);
		Intent olleh = shadowOf(activity).getNextStartedActivity();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", olleh.getType());
		assertEquals("51200007006933", olleh.getStringExtra("P_ID"));
		AppStoreLauncher.openOzStore(activity);
		assertEquals(new ComponentName("android.lgt.appstore", "android.lgt.appstore.Store"),
				shadowOf(activity).getNextStartedActivity().getComponent());
		AppStoreLauncher.openTStore(activity);
		assertEquals("tstore://PRODUCT_VIEW/0000255922/0",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// With activity checking on, Robolectric refuses starts that no installed activity
		// resolves, so the same three calls now take their not-found path and toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppStoreLauncher.openOllehMarket(activity);
		assertEquals("Not found Olleh Market!", ShadowToast.getTextOfLatestToast());
		AppStoreLauncher.openOzStore(activity);
		assertEquals("Not found OZPID!", ShadowToast.getTextOfLatestToast());
		AppStoreLauncher.openTStore(activity);
		assertEquals("Not found TS!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findsARunningServiceByItsClassName() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(activity, "com.example.Running");
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow reports only this one service, so the true and false results can only come
		// from comparing the class name of its component.
		shadowOf(manager).setServices(Collections.singletonList(info));
		assertTrue(AppStoreLauncher.isServiceRunning(activity, "com.example.Running"));
		assertFalse(AppStoreLauncher.isServiceRunning(activity, "com.example.Other"));
	}
}
