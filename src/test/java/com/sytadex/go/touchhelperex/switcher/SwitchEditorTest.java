/*
 * Exercises the switch row and its two editors. row builds a SwitchLayout in a fresh activity and
 * waits for its load and save threads by name. shown reads the private itemViews map by reflection
 * to list the switch type in each cell. stored writes the default switch states and returns them,
 * and open starts DragActivity with given ids. move long-presses one numbered cell, drags onto
 * another and lifts. SwitchManager is reset before each test so rows never share one left by a
 * previous test.
 */
package com.sytadex.go.touchhelperex.switcher;

import com.sytadex.Singletons;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchLayout;
import com.sytadex.go.touchhelperex.theme.flatwp.switchwidget.SwitchManager;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchDataHandler;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwitchEditorTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void resetManager() throws Exception {
		Singletons.reset(SwitchManager.class);
	}

	@Test
	public void rowShowsDefaultSwitchesAndAddCellOpensEditor() throws Exception {
		// nothing stored yet: the eight defaults; once stored: the six main slots and the add cell
		assertEquals("21 20 15 11 5 19 18 17", shown(row()));
		// The first row() already stored the defaults, so this second row reads the stored slots.
		SwitchLayout row = row();
		assertEquals("21 20 15 11 5 19 0", shown(row));
		// The seventh child is the add cell, shown as 0; clicking it opens EditActivity for widget
		// 1 with the whole stored state array.
		row.getChildAt(6).performClick();
		Intent intent = shadowOf((Activity) row.getContext()).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("widgetId", 0));
		assertArrayEquals(new SwitchDataHandler(app).loadSwitchStates(), intent.getIntArrayExtra("switchIds"));
	}

	@Test
	public void rowShowsStoredSlotsAroundAGapAndBindsATypeWithoutIcons() throws Exception {
		stored();
		// Zeros are empty slots, which the row is expected to skip, leaving 21 and 15 before the
		// add cell.
		new SwitchDataHandler(app).updateSwitchIds(new int[] { 21, 0, 15, 0, 0, 0 });
		SwitchLayout row = row();
		assertEquals("21 15 0", shown(row));
		SwitchInfo unknown = new SwitchInfo(1, 12);
		// SwitchInfo(1, 12) is bound through onDataChanged, and its states are expected to stay
		// null.
		row.onDataChanged(0, Arrays.asList(unknown));
		assertNull(unknown.states);
	}

	@Test
	public void slidersSetVolumesAndEditorOpensDragScreen() throws Exception {
		int[] ids = { 21 };
		EditActivity edit = Robolectric.buildActivity(EditActivity.class,
				new Intent().putExtra("switchIds", ids).putExtra("widgetId", 1)).setup().get();
		// audioManager is the activity's own field, so the asserts read the same manager the
		// sliders drive.
		AudioManager audio = edit.audioManager;
		stop(edit, R.id.slider2, 3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// VIBRATE_WHEN_RINGING decides what slider1 at 0 does: 1 puts the ringer in vibrate mode,
		// 0 in silent mode.
		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
		stop(edit, R.id.slider1, 0);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		Settings.System.putInt(app.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
		stop(edit, R.id.slider1, 0);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// a small step that scales below 1 sets volume 0, and the ringer follows
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		((SeekBar) edit.findViewById(R.id.slider1)).setMax(100);
		stop(edit, R.id.slider1, 1);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		// The edit button must pass the same ids and widget id on to DragActivity.
		edit.findViewById(R.id.edit_switches).performClick();
		Intent intent = shadowOf(edit).getNextStartedActivity();
		assertEquals(DragActivity.class.getName(), intent.getComponent().getClassName());
		assertArrayEquals(ids, intent.getIntArrayExtra("switchIds"));
		assertEquals(1, intent.getIntExtra("widgetId", 0));
	}

	@Test
	public void draggedSwitchIsSavedAndShownByTheRow() throws Exception {
		// A sticky battery broadcast at level 42 gives the battery cells a level to show once the
		// battery switch is placed.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
		DragActivity drag = open(stored());
		SwitchLayout row = row();
		move(drag, 6, 24); // airplane leaves the main screen
		move(drag, 13, 8); // the battery, dropped past the filled main cells, lands on cell 6
		// Cell 6 is index 5: it must read Battery and show 42, while cell 13, index 12, which the
		// battery left, shows -1.
		assertEquals("Battery", ((TextView) ((ViewGroup) drag.cells[5]).getChildAt(1)).getText().toString());
		assertEquals(42, drag.batteryViews[5].getLevel());
		assertEquals(-1, drag.batteryViews[12].getLevel());

		// Back with unsaved changes asks first; the positive button saves and finishes, and both
		// the row made before the drag and a new row then show 16 in sixth place.
		drag.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(drag.isFinishing());
		assertEquals("21 20 15 11 5 16 0", shown(row));
		assertEquals("21 20 15 11 5 16 0", shown(row()));
	}

	@Test
	public void leavingUnsavedAsksAndNoKeepsOldSlots() throws Exception {
		int[] stored = stored();
		DragActivity drag = open(stored);
		// Cell 1 is dropped on cell 9, after which slot 0 must hold 14, the switch cell 9 held.
		move(drag, 1, 9);
		assertEquals(14, drag.switchSlots.getSlots()[0]);
		drag.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The negative button leaves without saving, so the stored states stay as they were.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(drag.isFinishing());
		assertArrayEquals(stored, new SwitchDataHandler(app).loadSwitchStates());
	}

	@Test
	public void mainScreenKeepsOneToSixSwitches() throws Exception {
		DragActivity drag = open(stored());
		// All six main cells are filled, so dropping cell 9 on cell 2 is refused with the full
		// toast, and slots 0 and 1 still add up to 21 + 20.
		move(drag, 9, 2);
		assertEquals(app.getString(R.string.main_screen_full), ShadowToast.getTextOfLatestToast());
		assertEquals(21 + 20, drag.switchSlots.getSlots()[0] + drag.switchSlots.getSlots()[1]);

		// 26 slots with only 21 on the main screen and 16 at index 8; moving the only main switch
		// out would empty the main screen, so it is refused and the slots stay unchanged.
		int[] ids = new int[26];
		ids[0] = 21;
		ids[8] = 16;
		drag = open(ids);
		move(drag, 1, 12);
		assertEquals(app.getString(R.string.main_screen_empty), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(ids, drag.switchSlots.getSlots());
	}

	private static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds only fields declared on this class itself, private ones included;
		// setAccessible allows reading them.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Waits at most 5 seconds on each live thread with that name, then idles the main looper so
	 * results posted by the thread are applied.
	 */
	private static void join(String name) throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (name.equals(thread.getName())) {
				thread.join(5000);
			}
		}
		idle();
	}

	/** The row as the panel creates it, once loaded. */
	private static SwitchLayout row() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchLayout row = new SwitchLayout(activity);
		activity.setContentView(row);
		// Both threads are awaited by name; a name with no live thread is skipped at once.
		join("load_switch_thread");
		join("switch_save_thread");
		return row;
	}

	/** The switch type of each cell of the row, 0 for the add cell. */
	private static String shown(SwitchLayout row) throws Exception {
		SparseArray items = (SparseArray) field(SwitchLayout.class, "itemViews").get(row);
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			// indexOfValue matches by reference, so a child missing from itemViews, the add cell,
			// gives -1 and is written as 0.
			int index = items.indexOfValue(row.getChildAt(i));
			types.append(index < 0 ? 0 : items.keyAt(index)).append(i + 1 < row.getChildCount() ? " " : "");
		}
		return types.toString();
	}

	private int[] stored() throws Exception {
		// The first handler stores the defaults on switch_save_thread; the second reads them back
		// once that thread ends.
		new SwitchDataHandler(app).getItems();
		join("switch_save_thread");
		return new SwitchDataHandler(app).loadSwitchStates();
	}

	private DragActivity open(int[] ids) {
		return Robolectric.buildActivity(DragActivity.class,
				new Intent().putExtra("switchIds", ids).putExtra("widgetId", 1)).setup().get();
	}

	private static void stop(EditActivity edit, int id, int progress) {
		SeekBar seekBar = (SeekBar) edit.findViewById(id);
		seekBar.setProgress(progress);
		// The listener's onStopTrackingTouch is called directly with the new progress, as a lifted
		// finger would do it.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
	}

	/** Holds cell from, drags it onto cell to and lifts. */
	private static void move(DragActivity drag, int from, int to) {
		touch(drag, MotionEvent.ACTION_DOWN, from);
		// One second of looper time passes while the cell is held, so any long-press delay runs
		// out before the move.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(drag, MotionEvent.ACTION_MOVE, to);
		touch(drag, MotionEvent.ACTION_UP, to);
		idle();
	}

	private static void touch(DragActivity drag, int action, int cell) {
		// Cells are numbered from 1, so cell n is index n - 1.
		View view = drag.cells[cell - 1];
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		// Each event lands on the cell's centre in drag view coordinates, so the move and the up
		// of one drag share the same point.
		drag.dragView.offsetDescendantRectToMyCoords(view, rect);
		drag.dragView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rect.centerX(), rect.centerY(), 0));
	}
}
