/*
 * Robolectric tests for the SMS detail pages (DetailChortCutLayout) and the phone and SMS shortcut
 * row (ShortCutLayout), backed by one fake provider registered under the sms, call_log and
 * contacts authorities. Each test fills the provider's static lists, builds the view, then
 * settles: it joins the background thread named parse_sms_thread and idles the main looper so that
 * the thread's results reach the views. Pages are read by drawing them on a shadow canvas and
 * collecting the drawn text. Taps are judged by the SENDTO smsto intent they start.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import com.sytadex.go.touchhelperex.theme.imusic.R;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSmsTest {
	/** The device's SMS inbox (_id, address, body, date, type, read), missed calls and contacts. */
	public static class Provider extends ContentProvider {
		/**
		 * The lists are static so that every provider instance shares them; setUp clears them
		 * before each test.
		 */
		public static List<Object[]> sms = new ArrayList<>();
		public static List<String[]> calls = new ArrayList<>();
		public static Map<String, String> contacts = new HashMap<>();

		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
			// addSms builds rows in exactly this column order.
			String[] cols = { "_id", "address", "body", "date", "type", "read" };
			MatrixCursor c;
			if (uri.getAuthority().equals("sms")) {
				c = new MatrixCursor(cols);
				List<Object[]> rows = new ArrayList<>(sms);
				// Dates compare as strings, so "1700000002" comes before "1700000001"; this order
				// holds only while all dates have the same length.
				if ("date DESC".equals(sort)) rows.sort((a, b) -> ((String) b[3]).compareTo((String) a[3]));
				// Because && binds tighter than ||, a null selection returns every row, and
				// "read=?" keeps rows whose read value as text equals args[0], such as 0 for "0";
				// any other selection returns no rows.
				for (Object[] r : rows) if (sel == null || sel.equals("read=?") && args[0].equals("" + r[5])) c.addRow(r);
			} else if (uri.getAuthority().equals("call_log")) {
				c = new MatrixCursor(new String[] { "_id" });
				// Each stored pair equal to the selection args adds one row, so two {"3","1"}
				// pairs give a count of 2 for those args.
				for (String[] r : calls) if (Arrays.equals(r, args)) c.addRow(new Object[] { 1 });
			} else {
				c = new MatrixCursor(new String[] { "display_name" });
				// A contact is found by the URI's last path segment, the number; an unknown number
				// gives an empty cursor.
				String name = contacts.get(uri.getLastPathSegment());
				if (name != null) c.addRow(new Object[] { name });
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private Activity activity;
	private LinearLayout container;

	@Before
	public void setUp() {
		Provider.sms.clear();
		Provider.calls.clear();
		Provider.contacts.clear();
		for (String a : new String[] { "sms", "call_log", "com.android.contacts" })
			Robolectric.setupContentProvider(Provider.class, a);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		activity.setContentView(container);
	}

	private static void addSms(String number, String date, int read) {
		// The _id is the current count, the type is always 1 and the body is "body " plus the
		// number.
		Provider.sms.add(new Object[] { Provider.sms.size(), number, "body " + number, date, 1, read });
	}

	private static void settle() throws InterruptedException {
		// Waits up to 5 s for any thread named parse_sms_thread; if none is running, it only idles
		// the looper.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("parse_sms_thread")) t.join(5000);
		shadowOf(getMainLooper()).idle();
	}

	/** The detail section as the panel creates it, with its pages loaded and laid out. */
	private ViewGroup pages() throws InterruptedException {
		DetailChortCutLayout detail = new DetailChortCutLayout(activity);
		container.addView(detail);
		settle();
		return (ViewGroup) detail.getChildAt(0);
	}

	/** What a page shows: the texts drawn on it and its body text. */
	private static String shown(View page) {
		// The text history lists drawText calls in order, each followed by '|'; for a ViewGroup
		// page, the text of its first child TextView is appended.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		page.draw(canvas);
		ShadowCanvas sc = shadowOf(canvas);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < sc.getTextHistoryCount(); i++) s.append(sc.getDrawnTextEvent(i).text).append('|');
		if (page instanceof ViewGroup) s.append(((TextView) ((ViewGroup) page).getChildAt(0)).getText());
		return s.toString();
	}

	private static void touch(View v, long time, int action, float x) {
		// Events share down time 0 and y 30, so only the event time, the action and x vary.
		v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 30, 0));
	}

	private static void tap(View v) {
		// Down and up 50 ms apart at the same x count as a tap, not a swipe.
		touch(v, 0, MotionEvent.ACTION_DOWN, 100);
		touch(v, 50, MotionEvent.ACTION_UP, 100);
	}

	private static String opened() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null) return null;
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto", intent.getData().getScheme());
		return intent.getData().getSchemeSpecificPart();
	}

	@Test
	public void detailShowsNewestSmsFirstNamedOrNumberedAtMostTen() throws Exception {
		// This gives numbers 5550110 to 5550121 with rising dates; the newest, 5550121, is named
		// Alice, only 10 pages are kept, and the second page shows 5550120 by number.
		for (int i = 0; i < 12; i++) addSms("55501" + (10 + i), "17000000" + (10 + i), 1);
		Provider.contacts.put("5550121", "Alice");
		ViewGroup list = pages();
		assertEquals(10, list.getChildCount());
		String first = shown(list.getChildAt(0));
		assertTrue(first, first.contains("Alice") && first.contains("body 5550121"));
		assertTrue(shown(list.getChildAt(1)).contains("5550120|"));
	}

	@Test
	public void emptyInboxShowsOneNoSmsPage() throws Exception {
		ViewGroup list = pages();
		assertEquals(1, list.getChildCount());
		assertTrue(shown(list.getChildAt(0)).contains(activity.getString(R.string.no_sms)));
		// The no-SMS page has no number, so tapping it starts no activity.
		tap(list);
		assertNull(opened());
	}

	@Test
	public void tapOpensConversationAndUpdateShowsNewSms() throws Exception {
		addSms("5550001", "1700000001", 1);
		ViewGroup list = pages();
		tap(list);
		assertEquals("5550001", opened());

		// The new unread message is dated later, so after reloadMessages and settle it is page 0,
		// and a tap opens 5550002.
		addSms("5550002", "1700000002", 0);
		((DetailChortCutLayout) list.getParent()).reloadMessages();
		settle();
		tap(list);
		assertEquals("5550002", opened());
	}

	@Test
	public void swipeToSecondPageThenTapOpensSecondNumberNeverPastLast() throws Exception {
		addSms("5550001", "1700000001", 1);
		addSms("5550002", "1700000002", 1);
		ViewGroup list = pages();
		for (int swipe = 0; swipe < 2; swipe++) {
			// Each swipe moves right to left from x 250 to 50, and the one-second idle lets the
			// scroll settle; newest first puts 5550001 on page 1, and a second swipe stays on that
			// last page.
			touch(list, 0, MotionEvent.ACTION_DOWN, 250);
			touch(list, 50, MotionEvent.ACTION_MOVE, 150);
			touch(list, 100, MotionEvent.ACTION_UP, 50);
			shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			tap(list);
			assertEquals("5550001", opened());
		}
	}

	@Test
	public void shortcutsShowCountsUpdateAndOpenApps() throws Exception {
		// Only the two {"3","1"} pairs match the query, giving "2 missed"; the {"1","1"} pair is
		// not counted.
		Provider.calls.add(new String[] { "3", "1" });
		Provider.calls.add(new String[] { "3", "1" });
		Provider.calls.add(new String[] { "1", "1" });
		// The unread count comes from the "read=?" query with "0", so one unread message gives "1
		// unread", and after another is added updateCounts gives 2.
		addSms("5550001", "1700000001", 0);
		addSms("5550002", "1700000002", 1);
		ShortCutLayout shortcuts = new ShortCutLayout(activity);
		container.addView(shortcuts);
		TextView phone = (TextView) shortcuts.getChildAt(0), sms = (TextView) shortcuts.getChildAt(1);
		assertEquals("Phone\n2 missed", phone.getText().toString());
		assertEquals("SMS\n1 unread", sms.getText().toString());

		addSms("5550003", "1700000003", 0);
		shortcuts.updateCounts();
		assertEquals("SMS\n2 unread", sms.getText().toString());

		phone.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The phone shortcut starts an intent typed as the calls list; the SMS shortcut starts one
		// whose selector carries CATEGORY_APP_MESSAGING.
		assertEquals("vnd.android.cursor.dir/calls", intent.getType());
		sms.performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
	}

	@Test
	public void nonNumericDateDeliversNoList() throws Exception {
		// A date that is not a number leaves no pages at all, not even the no-SMS page that an
		// empty inbox shows.
		addSms("5550001", "yesterday", 1);
		assertEquals(0, pages().getChildCount());
	}
}
