/*
 * Robolectric tests for the MusicLayout music panel, run against an in-memory media store holding
 * two songs and a MusicService built by hand and handed to bindService. Each test opens the layout
 * in an activity and clicks buttons by child position: 0 is the detail row with repeat and
 * shuffle, 1 is the record, and 2 is the play control with prev, next and play. It then advances
 * the main looper so that the 500 ms click gap and the playback timers pass. The static
 * MusicServiceHelper fields are cleared in setUp because they carry the service and the saved
 * queue from one test to the next. Shadow media entries give every song URI a duration, so
 * playback completes when the looper passes it.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.music.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicService;
import com.sytadex.go.touchhelperex.theme.flatwp.music.MusicServiceHelper;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.imusic.clock.MemoryLevelView;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
// MusicLayout times its 500 ms click gap with System.currentTimeMillis: instrumenting its package
// puts that on the looper's clock.
@Config(instrumentedPackages = "com.sytadex.go.touchhelperex.theme.flatwp.music.ui")
public class MusicLayoutTest {
	/**
	 * Songs are inserted under this URI, and each player data source is this URI plus "/" and the
	 * song id.
	 */
	static final Uri AUDIO = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	Application app = RuntimeEnvironment.getApplication();
	Activity activity;
	MusicService service;

	/** The device's media store: one table of songs. */
	public static class Media extends ContentProvider {
		SQLiteDatabase db;
		public boolean onCreate() {
			// A null path gives an in-memory database, so every provider set up starts with an
			// empty table.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table a(_id integer primary key,title,artist,album,album_id,is_music)");
			return true;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The URI is ignored: every query reads table a with the caller's projection,
			// selection and order, and no grouping.
			return db.query("a", p, s, a, null, null, o);
		}
		/**
		 * Returns the URI it was given rather than a row URI.
		 */
		public Uri insert(Uri u, ContentValues v) { db.insert("a", null, v); return u; }
		public int delete(Uri u, String s, String[] a) { return db.delete("a", s, a); }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		public String getType(Uri u) { return null; }
	}

	@Before
	public void setUp() {
		// Cleared first so that a service or queue left by an earlier test cannot reach this one.
		MusicServiceHelper.service = null;
		MusicServiceHelper.queueRestored = false;
		MusicServiceHelper.savedQueue = null;
		// "media" is the authority of EXTERNAL_CONTENT_URI, so the layout's queries reach this
		// provider.
		Robolectric.setupContentProvider(Media.class, "media");
		// Blue (id 1) is inserted before Alpha (id 2), yet the tests expect "Alpha" first and
		// "Blue" next, so the queue does not follow insertion order.
		song(1, "Blue");
		song(2, "Alpha");
		service = bindTo();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void song(int id, String title) {
		ContentValues v = new ContentValues();
		v.put("_id", id);
		v.put("title", title);
		v.put("artist", title + " artist");
		v.put("album", title + " album");
		v.put("album_id", id);
		v.put("is_music", 1);
		app.getContentResolver().insert(AUDIO, v);
		// Every song lasts 10000 ms unless media is called again for it.
		media(id, 10000);
	}

	static void media(int id, int duration) {
		// The second MediaInfo argument is the preparation delay, 0 here, so prepare completes at
		// once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "/" + id),
				new ShadowMediaPlayer.MediaInfo(duration, 0));
	}

	/** A fresh service, the one the next bindService reaches. */
	MusicService bindTo() {
		// The service is created but never started; registering its onBind binder makes the
		// layout's next bindService to MusicService reach this instance.
		MusicService s = Robolectric.buildService(MusicService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), s.onBind(null));
		return s;
	}

	MusicLayout open() {
		MusicLayout l = new MusicLayout(activity);
		activity.setContentView(l);
		// Idling 600 ms lets the bind and the first update run, and puts the first click more than
		// 500 ms past any earlier one so that it is not dropped.
		idle(600);
		return l;
	}

	static void idle(int ms) {
		// Runs main-looper tasks that fall due within the given time; because of the instrumented
		// package, System.currentTimeMillis moves with this clock too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static View child(MusicLayout l, int i, int j) {
		return ((ViewGroup) l.getChildAt(i)).getChildAt(j);
	}

	/** Clicks a button of the detail (0) or the play control (2), then lets 600 ms pass. */
	static void click(MusicLayout l, int i, int j) {
		child(l, i, j).performClick();
		idle(600);
	}

	static int icon(View v) {
		// A background is identified by the drawable resource it was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static void assertSong(MusicLayout l, String title) throws Exception {
		Object detail = l.getChildAt(0);
		assertEquals(title, get(detail, "title"));
		assertEquals(title + " artist", get(detail, "subtitle"));
		assertEquals(title + " album", get(detail, "detail"));
	}

	/** Keeps a frame's turns and moves, and the centre of the bitmap it draws. */
	static class Frame extends Canvas {
		final Matrix matrix = new Matrix();
		final float[] centre = new float[2];

		public void translate(float dx, float dy) { matrix.preTranslate(dx, dy); }

		public void rotate(float degrees) { matrix.preRotate(degrees); }

		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			centre[0] = left + bitmap.getWidth() / 2f;
			centre[1] = top + bitmap.getHeight() / 2f;
		}
	}

	@Test
	public void showsTheCurrentSongOfTheMediaStore() throws Exception {
		assertSong(open(), "Alpha");
	}

	@Test
	public void playPauseStartsAndPausesAndSpinsTheRecord() throws Exception {
		MusicLayout l = open();
		ShadowMediaPlayer player = shadowOf((MediaPlayer) get(service, "player"));
		click(l, 2, 2);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(1, get(l.getChildAt(1), "state"));
		// the record turns around its own centre
		Frame frame = new Frame();
		// The rotation grows from frame to frame, so after 90 draws the last frame has a clear
		// turn, and only that frame is kept.
		for (int i = 0; i < 90; i++) {
			frame = new Frame();
			l.getChildAt(1).draw(frame);
		}
		float[] centre = frame.centre.clone();
		// If the record turned about any point other than its own centre, mapping the centre
		// through the frame's matrix would move it by more than 0.01.
		frame.matrix.mapPoints(centre);
		assertEquals(frame.centre[0], centre[0], 0.01f);
		assertEquals(frame.centre[1], centre[1], 0.01f);
		assertEquals(R.drawable.music_pause_bg_selector, icon(child(l, 2, 2)));
		click(l, 2, 2);
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		assertEquals(0, get(l.getChildAt(1), "state"));
		assertEquals(R.drawable.music_playing_bg_selector, icon(child(l, 2, 2)));
	}

	@Test
	public void nextAndPrevChangeTheSongAndClicksWithin500msAreDropped() throws Exception {
		MusicLayout l = open();
		// The second click comes at the same looper time as the first, which is within 500 ms, so
		// it is dropped and the song moves by one only, from "Alpha" to "Blue".
		child(l, 2, 1).performClick();
		click(l, 2, 1);
		assertSong(l, "Blue");
		click(l, 2, 0);
		assertSong(l, "Alpha");
	}

	@Test
	public void repeatCyclesAndShuffleTurnsOverAsTheServiceSays() throws Exception {
		MusicLayout l = open();
		// The expected order shows that the mode starts at repeat none and cycles single, list,
		// none.
		int[] modes = { R.drawable.repeat_single, R.drawable.repeat_list, R.drawable.repeat_none };
		for (int mode : modes) {
			click(l, 0, 0);
			assertEquals(mode, icon(child(l, 0, 0)));
		}
		click(l, 0, 1);
		assertEquals(R.drawable.shuffle_on, icon(child(l, 0, 1)));
		// Repeating one song turns shuffle off; shuffle turns it into repeating the list.
		click(l, 0, 0);
		assertEquals(R.drawable.shuffle_off, icon(child(l, 0, 1)));
		click(l, 0, 1);
		assertEquals(R.drawable.repeat_list, icon(child(l, 0, 0)));
	}

	@Test
	public void theEndOfASongFollowsTheRepeatMode() throws Exception {
		MusicLayout l = open();
		ShadowMediaPlayer player = shadowOf((MediaPlayer) get(service, "player"));
		click(l, 2, 2);
		// Repeat none: the next song, and playback stops after the last one.
		idle(10000);
		assertSong(l, "Blue");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		idle(10000);
		assertEquals(R.drawable.music_playing_bg_selector, icon(child(l, 2, 2)));
		// Repeat single plays the song again; repeat list goes round to the first.
		click(l, 0, 0);
		click(l, 2, 2);
		idle(10000);
		assertSong(l, "Blue");
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		click(l, 0, 0);
		idle(10000);
		assertSong(l, "Alpha");
	}

	@Test
	public void emptyQueueShowsTheEmptyListToast() {
		// Deleting every row leaves the queue empty, so play shows the toast instead of starting.
		app.getContentResolver().delete(AUDIO, null, null);
		click(open(), 2, 2);
		assertEquals(app.getString(R.string.music_list_is_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressIsEmptyAtZeroAndFullForZeroDuration() throws Exception {
		// "Blue" gets duration 0: at position 0 the progress is 0, and at 1000 ms it is 100 rather
		// than a division by zero; each 5000 ms idle lets the progress timer run.
		media(1, 0);
		MusicLayout l = open();
		click(l, 2, 1); // "Blue", of zero duration
		idle(5000);
		assertEquals(0, get(l.getChildAt(2), "progress"));
		shadowOf((MediaPlayer) get(service, "player")).setCurrentPosition(1000);
		idle(5000);
		assertEquals(100, get(l.getChildAt(2), "progress"));
	}

	@Test
	public void aNewServiceGetsTheSavedQueue() throws Exception {
		MusicLayout l = open();
		click(l, 2, 1);
		// The new service is registered before the disconnect so that the layout's rebind reaches
		// it.
		bindTo();
		// The service's process dies: the layout binds again and the new service gets the queue.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		idle(600);
		assertSong(l, "Alpha");
		// A new process reads the saved queue, not the media store (where "Aaa" comes first).
		song(3, "Aaa");
		// These statics are cleared as they would be in a new process; "Alpha" still coming first
		// shows that the queue is restored from what was saved, not read again from the store.
		MusicServiceHelper.service = null;
		MusicServiceHelper.savedQueue = null;
		MusicServiceHelper.queueRestored = false;
		bindTo();
		assertSong(open(), "Alpha");
	}

	@Test
	public void releaseUnbindsAndALaterDisconnectDoesNotRebind() {
		MusicLayout l = open();
		// Unbinding now also calls onServiceDisconnected, so an empty connection list after
		// release shows that the layout does not rebind on that disconnect.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(true);
		l.release();
		idle(600);
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void musicCleanMemLayoutHoldsTheMusicPanelAndTheMemoryRing() {
		MusicCleanMemLayout row = new MusicCleanMemLayout(activity);
		activity.setContentView(row);
		assertTrue(row.getChildAt(0) instanceof MusicLayout);
		assertTrue(row.getChildAt(1) instanceof MemoryLevelView);
	}
}
