/*
 * Builds seven rows of four cells from one cell layout, with cell ids 1-28, and fills them from
 * SwitchSlots. A long press on a filled cell starts a DragSession through DragView.
 * DragCallbackImpl then carries the drop through using findViewAt, swapSlots, refresh and
 * onDropAccepted, while sourceId and targetId hold the two ends of the drag. When Back is pressed
 * with needsSave set, a dialog asks whether to save; otherwise LaunchEditRunnable is posted at
 * once with the current slots.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.switcher.handler.SwitchDataSource;
import com.sytadex.go.touchhelperex.theme.imusic.R;

/**
 * The drag screen: main cells 1-8 (the switches of the panel's row) and other cells 9-26. Holding
 * a switch picks it up; DragCallbackImpl decides where it lands. Leaving with changes asks whether
 * to save; saving stores the slots through LaunchEditRunnable.
 */
public class DragActivity extends Activity implements View.OnLongClickListener {
	View[] mainFirstRow;
	View[] mainSecondRow;
	View[] extraFirstRow;
	View[] extraSecondRow;
	View[] extraThirdRow;
	View[] extraFourthRow;
	View[] extraFifthRow;
	/** Cell id - 1 gives the cell and its battery view. */
	final View[] cells = new View[28];
	final BatteryView[] batteryViews = new BatteryView[28];

	SwitchSlots switchSlots;
	DragView dragView;
	DragSession dragSession;
	/** The cell picked up. */
	View sourceCell;
	Drawable emptyBackground;
	Drawable filledBackground;
	Drawable highlightBackground;
	int sourceId;
	int targetId;
	/** The cell of the battery switch before the drop. */
	int lastBatteryIndex;
	/**
	 * Set while a drag is under way, so a second long press cannot start another drag.
	 */
	boolean dragging;
	boolean changed;
	/**
	 * Decides whether leaving asks about saving; prepareUpdate clears it before the slots are
	 * sent.
	 */
	boolean needsSave;
	int widgetId;
	boolean isTablet;
	ProgressDialog progressDialog;

	private SwitchDataSource dataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The intent's switchIds are the slots in cell order; if the array is missing, every slot
		// starts empty.
		switchSlots = new SwitchSlots(intent.getIntArrayExtra("switchIds"));
		widgetId = intent.getIntExtra("widgetId", 0);
		isTablet = intent.getBooleanExtra("gowidget_is_tablet", false);
		dataSource = new SwitchDataSource(this, isTablet);
		emptyBackground = getResources().getDrawable(R.drawable.drag_cell_empty);
		filledBackground = getResources().getDrawable(R.drawable.drag_cell_filled);
		highlightBackground = getResources().getDrawable(R.drawable.drag_cell_highlight);

		dragView = new DragView(this);
		dragView.callbacks = new DragCallbackImpl(this);
		// The inflated layout sits inside DragView, so the floating icon that DragView adds later
		// is drawn above every row.
		dragView.addView(getLayoutInflater().inflate(R.layout.drag_activity, dragView, false));
		setContentView(dragView);
		// The second argument is the row's first cell id: rows start at 1, 5, 9, 13, 17, 21 and
		// 25, which gives ids 1-28.
		mainFirstRow = fillRow(R.id.main_row1, 1);
		mainSecondRow = fillRow(R.id.main_row2, 5);
		extraFirstRow = fillRow(R.id.extra_row1, 9);
		extraSecondRow = fillRow(R.id.extra_row2, 13);
		extraThirdRow = fillRow(R.id.extra_row3, 17);
		extraFourthRow = fillRow(R.id.extra_row4, 21);
		extraFifthRow = fillRow(R.id.extra_row5, 25);
		// There are 26 slots: the last two cells of the fifth row stay hidden.
		cells[26].setVisibility(View.INVISIBLE);
		cells[27].setVisibility(View.INVISIBLE);

		// The battery switch's cell shows the level, green while plugged in.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// getSlotIndex returns -1 when no slot holds the battery switch, and the index > 0 test
		// then skips the level display.
		int index = switchSlots.getSlotIndex(16);
		if (battery != null && index > 0) {
			// The index is 1-based, so cell 3 uses batteryViews[2]. Any nonzero EXTRA_PLUGGED
			// value, whatever the power source, turns the bar green.
			batteryViews[index - 1].setLevel(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
			batteryViews[index - 1].setColor(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
					? Color.GREEN : Color.WHITE);
		}
		refresh();
	}

	/**
	 * Each cell's child 0 is its BatteryView, child 1 its name and child 2 its icon; refresh and
	 * DragView.startDrag rely on this order.
	 */
	private View[] fillRow(int rowId, int firstId) {
		ViewGroup row = (ViewGroup) findViewById(rowId);
		View[] rowCells = new View[4];
		for (int i = 0; i < 4; i++) {
			ViewGroup cell = (ViewGroup) getLayoutInflater().inflate(R.layout.drag_cell, row, false);
			cell.setId(firstId + i);
			cell.setOnLongClickListener(this);
			row.addView(cell);
			rowCells[i] = cells[firstId + i - 1] = cell;
			batteryViews[firstId + i - 1] = (BatteryView) cell.getChildAt(0);
		}
		return rowCells;
	}

	/**
	 * Holding a filled cell picks its switch up.
	 */
	public boolean onLongClick(View v) {
		// An empty slot or a drag already in progress refuses the long press, and returning false
		// leaves the event unconsumed.
		if (dragging || switchSlots.getSlots()[v.getId() - 1] == 0) {
			return false;
		}
		sourceId = v.getId();
		// A lift outside every cell then finds no target.
		targetId = 0;
		sourceCell = v;
		dragging = true;
		// The session is kept so that onDropAccepted can later deactivate it.
		dragSession = dragView.startDrag(v);
		return true;
	}

	/**
	 * The visible cell under (x, y) in the drag view's coordinates, or null.
	 */
	View findViewAt(int x, int y) {
		Rect rect = new Rect();
		// All 28 cells are checked, including the two hidden ones, which the visibility test then
		// rejects.
		for (View cell : cells) {
			cell.getDrawingRect(rect);
			// Converts the cell's own rectangle into DragView coordinates, the same space as the
			// lastX and lastY that DragView passes in.
			dragView.offsetDescendantRectToMyCoords(cell, rect);
			if (cell.getVisibility() == View.VISIBLE && rect.contains(x, y)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Shows each slot's switch (name and icon) in its cell, with the cell's normal background.
	 */
	void refresh() {
		int[] slots = switchSlots.getSlots();
		// Only the 26 slots are walked, so the two hidden cells are never filled.
		for (int i = 0; i < slots.length; i++) {
			ViewGroup cell = (ViewGroup) cells[i];
			SwitchItemInfo info = dataSource.getItemInfo(slots[i]);
			((TextView) cell.getChildAt(1)).setText(info != null ? getString(info.nameResId) : "");
			ImageView icon = (ImageView) cell.getChildAt(2);
			// states[1] is the on-state icon of the switch.
			icon.setImageDrawable(info != null ? info.states[1] : null);
			// Shows the icon again after DragView.startDrag hid it on the picked-up cell.
			icon.setVisibility(View.VISIBLE);
			// Main cells (index below 8) and empty slots get the empty background; filled cells
			// among the others get the filled one.
			cell.setBackgroundDrawable(i < 8 || info == null ? emptyBackground : filledBackground);
		}
	}

	void swapSlots(int i, int j) {
		// SwitchSlots packs both parts after the exchange, so a switch can end up in a different
		// cell from the one it was dropped on.
		switchSlots.swap(i, j);
	}

	/**
	 * The drop is taken: the drag stops following the finger.
	 */
	void onDropAccepted() {
		dragSession.setActive(false);
	}

	void prepareUpdate() {
		needsSave = false;
	}

	/**
	 * Saves the slots once the waiting dialog is up, then closes this screen, reopening the
	 * editor when launchEditor is set.
	 */
	static void startUpdate(DragActivity activity, boolean launchEditor) {
		activity.dragView.post(new LaunchEditRunnable(activity, activity.switchSlots.getSlots(), launchEditor));
	}

	/**
	 * With unsaved changes asks whether to save; otherwise goes back to the editor.
	 */
	@Override
	public void onBackPressed() {
		// Even without pending changes, the current slots still go through startUpdate, with the
		// flag set to reopen the editor.
		if (!needsSave) {
			prepareUpdate();
			startUpdate(this, true);
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(R.string.drag_save_question)
				.setPositiveButton(R.string.drag_save, new UpdateClickListener(this))
				.setNegativeButton(R.string.drag_discard, new FinishClickListener(this))
				.setOnCancelListener(new FinishOnCancelListener(this))
				.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing the progress dialog here keeps its window from outliving the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
