/*
 * Tests the purchase path of the theme. It covers PaidDialog under the IabHelper test switches and
 * the purchaseHandler messages. It also covers the PurchaseManager record, the purchase file on
 * external storage, the PurchaseChecker threads, and the broadcast that sends a paid theme to the
 * host. Each test starts with PurchaseManager and IabHelper reset and storage mounted.
 * PurchaseManager is reset again before each isPurchased check, so a fresh instance must find the
 * purchase itself.
 */
package com.sytadex.go.launcherex.gowidget.purchase;

import com.sytadex.Singletons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.sytadex.go.launcherex.gowidget.billing.IabHelper;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseChecker;
import com.sytadex.go.launcherex.gowidget.payment.PurchaseManager;
import com.sytadex.go.touchhelperex.touchPoint.data.ThemeApplier;
import com.sytadex.go.touchhelperex.touchPoint.data.ThemeInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		Singletons.reset(PurchaseManager.class);
		IabHelper.reset();
		// The purchase file is expected on external storage, so storage is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void paidDialogWithStandInEndsUnpaid() {
		// Without serviceAvailable the dialog cannot reach billing, so it toasts and finishes at
		// once.
		PaidDialog noStore = Robolectric.buildActivity(PaidDialog.class).setup().get();
		assertEquals("Cannot connect to the store", ShadowToast.getTextOfLatestToast());
		assertTrue(noStore.isFinishing());
		// With billing available but nothing bought, the dialog stays open and no purchase is
		// recorded in memory or in the file.
		assertFalse(open().isFinishing());
		assertFalse(PurchaseManager.getInstance().isPurchased(app));
		assertFalse(purchaseFile().exists());
	}

	@Test
	public void boughtItemIsRecordedAndThemeThenSentToHost() throws Exception {
		// markBought makes the app's own package read as owned, so opening the dialog must unlock
		// the theme and finish.
		IabHelper.markBought(app.getPackageName());
		assertTrue(open().isFinishing());
		assertEquals("Thank you, the theme is unlocked", ShadowToast.getTextOfLatestToast());
		// The file appears asynchronously; the loop polls for at most 2 seconds (40 x 50 ms).
		for (int i = 0; i < 40 && !purchaseFile().exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(purchaseFile().exists());
		Singletons.reset(PurchaseManager.class);
		assertTrue(PurchaseManager.getInstance().isPurchased(app));
		// Once the purchase is recorded, launchTheme must hand the theme to the host as a
		// broadcast rather than as an activity, which assertSentToHost checks.
		new ThemeInfo(app).launchTheme(30);
		assertSentToHost();
	}

	@Test
	public void purchaseHandlerMessagesActAsWritten() throws Exception {
		// As driven here, code 1 fails authentication and finishes, code 3 finishes only when arg1
		// is 1, code 4 unlocks, and code 2 unlocks and stores arg1 as the price string.
		assertTrue(send(1, 0).isFinishing());
		assertEquals("User authentication failed", ShadowToast.getTextOfLatestToast());
		assertFalse(send(3, 0).isFinishing());
		assertTrue(send(3, 1).isFinishing());
		assertTrue(send(4, 0).isFinishing());
		assertEquals("Thank you, the theme is unlocked", ShadowToast.getTextOfLatestToast());
		Singletons.reset(PurchaseManager.class);
		assertTrue(PurchaseManager.getInstance().isPurchased(app));
		new ThemeInfo(app).launchTheme(30);
		assertSentToHost();
		// Clears the preference record and the cached manager left by code 4, and the toast
		// history, so the checks that follow rest on code 2 alone.
		app.getSharedPreferences("Toucher_Theme_Halloween_Payment", 0).edit().clear().commit();
		Singletons.reset(PurchaseManager.class);
		ShadowToast.reset();
		assertTrue(send(2, 199).isFinishing());
		assertEquals("Thank you, the theme is unlocked", ShadowToast.getTextOfLatestToast());
		assertEquals("199", app.getSharedPreferences("purchase_state", 0).getString("price", null));
		Singletons.reset(PurchaseManager.class);
		assertTrue(PurchaseManager.getInstance().isPurchased(app));
	}

	@Test
	public void purchaseRecordIsSavedAndReadBack() throws Exception {
		assertFalse(PurchaseManager.getInstance().isPurchased(app));
		// After savePurchase, isPurchased on the same instance must be true at once.
		PurchaseManager.getInstance().savePurchase(app);
		assertTrue(PurchaseManager.getInstance().isPurchased(app));

		app.getSharedPreferences("Toucher_Theme_Halloween_Payment", 0).edit().clear().commit();
		Singletons.reset(PurchaseManager.class);
		// The writer is built with false and no callback, and the reader with true and a callback.
		// join waits at most 2 seconds for each thread. The array cell carries the callback's
		// result out of the lambda.
		PurchaseChecker writer = new PurchaseChecker(false, null);
		writer.startOnce();
		writer.join(2000);
		boolean[] read = new boolean[1];
		PurchaseChecker reader = new PurchaseChecker(true, result -> read[0] = result);
		reader.startOnce();
		reader.join(2000);
		assertTrue(read[0]);
		new ThemeInfo(app).launchTheme(30);
		assertSentToHost();
	}

	private PaidDialog open() {
		// Set before the dialog is built, since the dialog is expected to check billing while it
		// starts; idle then runs the work it posted.
		IabHelper.serviceAvailable = true;
		PaidDialog dialog = Robolectric.buildActivity(PaidDialog.class).setup().get();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	private PaidDialog send(int what, int arg1) {
		PaidDialog dialog = open();
		// obtainMessage(what, arg1, 0) fills what and arg1, the two fields the handler cases read
		// in these tests.
		dialog.purchaseHandler.obtainMessage(what, arg1, 0).sendToTarget();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	private void assertSentToHost() {
		// Only the first broadcast is checked: its action, its package limited to the host app,
		// and the theme_package extra; no activity may have started instead.
		Intent sent = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(ThemeApplier.ACTION_APPLY_THEME, sent.getAction());
		assertEquals("com.sytadex.go.toucherpro", sent.getPackage());
		assertEquals(app.getPackageName(), sent.getStringExtra("theme_package"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private File purchaseFile() {
		return new File(Environment.getExternalStorageDirectory(), "Toucher_Theme_imusic/purchase.txt");
	}
}
