/*
 * Drives ViewPageActivity, UpdateDialog, PayActivity and GoDownloadService through Robolectric.
 * The download test serves 20000 bytes from a local JDK HttpServer and points the
 * launcher_settings URL at it. It then clicks download, runs the started service to the end and
 * checks the file, notification, installer intent, preferences and progress text. Other tests
 * install a host package at a chosen versionCode to reach the update prompt or the pay screen.
 * They also check a failed download and a swipe of the preview pager. stopServer runs after every
 * test, so no bound server outlives its test.
 */
package com.sytadex.go.launcher.golauncherex;

import com.sytadex.Singletons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseManager;
import com.sytadex.go.launcherex.gowidget.purchase.PaidDialog;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.GoDownloadService;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Only the download test creates a server; in the other tests it stays null, which stopServer
	 * checks.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void missingHostIsDownloadedAndSecondTapToldItRuns() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// URL is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/host.apk", exchange -> {
			// The declared length matches the 20000 bytes written, which is the size the saved
			// file must have.
			exchange.sendResponseHeaders(200, 20000);
			exchange.getResponseBody().write(new byte[20000]);
			exchange.close();
		});
		server.start();
		app.getSharedPreferences("launcher_settings", 0).edit()
				.putString("host_download_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/host.apk").commit();
		ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class).setup();
		Button button = controller.get().findViewById(R.id.download_button);
		button.performClick();
		// The click only queues a service start; runService builds and starts that service and
		// waits until it stops itself.
		runService(shadowOf(app).getNextStartedService());
		File apk = new File(Environment.getExternalStorageDirectory(), "GoStore/download/GO Launcher EX.apk");
		assertEquals(20000, apk.length());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// Progress 100 on the first notification shows that the download reached the end of the
		// body.
		assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(app.getSharedPreferences("theme", 0).getBoolean("apply_current_theme", false));
		assertTrue(app.getSharedPreferences("activate_theme", 0).getLong("statistics_click_download_time", 0) > 0);
		TextView progress = controller.get().findViewById(R.id.download_progress);
		// The progress text changes through the main looper, so the loop idles it every 100 ms, at
		// most 40 times (4 seconds), until the text reads 100%.
		for (int i = 0; i < 40 && !"Downloading: 100%".equals(progress.getText().toString()); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("Downloading: 100%", progress.getText().toString());

		// Once GoDownloadService is reported as running, the second click must only toast and
		// start no new service, as the next two asserts check.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, GoDownloadService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		button.performClick();
		assertEquals("Being downloaded, please view the notification bar", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
		controller.destroy();
	}

	@Test
	public void previewPageTurnsOnSwipe() {
		PreviewPager pager = Robolectric.buildActivity(ViewPageActivity.class).setup().get().findViewById(R.id.preview_pager);
		int width = pager.getWidth();
		// Down at 70% of the width, move to 30% and up: a leftward drag of 40% of the width within
		// 9 ms, after which the pager is expected to settle on the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * 0.7f, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, width * 0.3f, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, width * 0.3f, 50, 0));
		// Lets 200 ms of settling pass; computeScroll then applies the current scroll, which must
		// equal one page width, the offset of the second screen.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		pager.computeScroll();
		assertEquals(width, pager.getScrollX());
	}

	@Test
	public void unreachableUrlReportsFailureAndStopsService() throws Exception {
		// Nothing is expected to listen on port 1 of the loopback address, so the download fails.
		LauncherUtils.startDownloadService(app, "http://127.0.0.1:1/host.apk");
		GoDownloadService service = runService(shadowOf(app).getNextStartedService());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
		// No installer activity may start after a failed download.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void oldHostGetsUpdatePromptWhoseOkDownloadsAndBackCloses() {
		// versionCode 1 is expected to count as an old host, so the click leads to UpdateDialog
		// rather than to the pay screen.
		installHost(1);
		Robolectric.buildActivity(ViewPageActivity.class).setup().get().findViewById(R.id.download_button).performClick();
		// Idling runs the work the click posted before the started activity is read.
		shadowOf(getMainLooper()).idle();
		Intent prompt = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateDialog.class.getName(), prompt.getComponent().getClassName());

		// The same prompt intent is built twice. The first dialog is closed with OK, which must
		// start the download service and finish. The second is closed with back, which must finish
		// and start nothing.
		UpdateDialog ok = Robolectric.buildActivity(UpdateDialog.class, prompt).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(GoDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(ok.isFinishing());

		UpdateDialog back = Robolectric.buildActivity(UpdateDialog.class, prompt).setup().get();
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(back.isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void unpaidApplyOpensPayScreenWhoseButtonsWork() throws Exception {
		// PurchaseManager is reset so a purchase recorded by an earlier test cannot make the theme
		// look paid.
		Singletons.reset(PurchaseManager.class);
		// versionCode 20 passes the update check, so an unpaid click opens PayActivity and sends
		// no broadcast.
		installHost(20);
		Robolectric.buildActivity(ViewPageActivity.class).setup().get().findViewById(R.id.download_button).performClick();
		shadowOf(getMainLooper()).idle();
		Intent payIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

		PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		assertEquals("Price: 199", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
		// Each button is checked through the next activity it starts: the buy button opens
		// PaidDialog, and the store buttons give the same intents AppStoreLauncherTest expects.
		pay.findViewById(R.id.pay_buy).performClick();
		assertEquals(PaidDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		pay.findViewById(R.id.store_olleh).performClick();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", shadowOf(app).getNextStartedActivity().getType());
		pay.findViewById(R.id.store_oz).performClick();
		assertEquals("android.lgt.appstore.Store", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		pay.findViewById(R.id.store_tstore).performClick();
		assertEquals("tstore://PRODUCT_VIEW/0000255922/0", shadowOf(app).getNextStartedActivity().getDataString());
		pay.findViewById(R.id.pay_close).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void launcherUtilsQueriesPackagesAndBuildsDownloadIntent() {
		installHost(25);
		// versionCode 25 comes back as found with its code; a package that was never installed
		// reports found false.
		PackageQueryResult host = LauncherUtils.queryPackageInfo(app, ViewPageActivity.HOST_PACKAGE);
		assertTrue(host.found);
		assertEquals(25, host.versionCode);
		assertEquals(false, LauncherUtils.queryPackageInfo(app, "com.example.missing").found);
		// Only the start intent is inspected here; the service is never run, so no connection is
		// made.
		LauncherUtils.startDownloadService(app, "http://127.0.0.1/host.apk");
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GoDownloadService.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://127.0.0.1/host.apk", intent.getStringExtra("downloadUrl"));
		assertEquals("GO Launcher EX", intent.getStringExtra("downloadFileName"));
		assertEquals(1, intent.getIntExtra("isOpen", 0));
	}

	/**
	 * Registers a bare PackageInfo with the shadow package manager, so queries on the host package
	 * see it as installed at this versionCode.
	 */
	private void installHost(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = ViewPageActivity.HOST_PACKAGE;
		info.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * startCommand(0, 1) passes flags 0 and start id 1. The service ends asynchronously, so the
	 * loop idles the main looper every 50 ms, for at most 5 seconds, until the service has stopped
	 * itself. On timeout the service is returned anyway and the caller's asserts fail.
	 */
	private GoDownloadService runService(Intent intent) throws InterruptedException {
		GoDownloadService service = Robolectric.buildService(GoDownloadService.class, intent).create().startCommand(0, 1).get();
		for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		return service;
	}
}
