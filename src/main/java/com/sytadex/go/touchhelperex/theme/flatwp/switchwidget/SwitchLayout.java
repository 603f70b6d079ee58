/*
 * Shows a horizontal row of switch cells that share the width equally. On creation it asks the
 * shared SwitchManager to load the configured switches on a background thread, registers as its
 * observer, and registers a broadcast receiver for every switch change action. Loaded items come
 * back through onItemsLoaded, which posts them to a handler that builds the cells. Broadcasts then
 * update the cell stored in itemViews under the switch type, and battery broadcasts redraw the
 * battery icon. destroy unregisters the receiver and the observer and releases the cells.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.ActivityReflector;
import com.sytadex.go.touchhelperex.switcher.EditActivity;
import com.sytadex.go.touchhelperex.switcher.ReceiverCallback;
import com.sytadex.go.touchhelperex.switcher.SwitchBroacastReceiver;
import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.touchhelperex.switcher.SwitchKeys;
import com.sytadex.go.touchhelperex.switcher.handler.SwitchHandlerCenter;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.SwitchLoadCallback;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BatteryDrawable;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchDataHandler;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.go.utils.DeviceUtils;
import com.sytadex.utils.components.DataChangeListener;

import java.util.List;

public class SwitchLayout extends LinearLayout implements OnClickListener, ReceiverCallback, SwitchLoadCallback<SwitchInfo>, DataChangeListener {

	/**
	 * Applied as the top, left and right margins of the row.
	 */
	private static final int MARGIN = DensityUtils.dip2px(6.0F);
	private static final int ITEM_HEIGHT = DensityUtils.dip2px(49.0F);
	private BatteryDrawable batteryDrawable;
	private View pendingView;
	/**
	 * Maps switch type to its cell so broadcasts and data changes can find it; it is null after
	 * destroy.
	 */
	SparseArray itemViews;
	private SwitchItemView addButton;
	private SwitchBroacastReceiver receiver;
	private SwitchManager manager;
	private IntentFilter filter;
	/**
	 * Bound to the thread that constructs the view, so messages from the loader thread are handled
	 * there.
	 */
	private Handler handler = new SwitchLayoutHandler(this);

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchLayout(Context context) {
		super(context);
		init();
	}

	private void init() {

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
		params.topMargin = MARGIN;
		params.leftMargin = MARGIN;
		params.rightMargin = MARGIN;
		setLayoutParams(params);
		itemViews = new SparseArray();

		manager = SwitchManager.getInstance(getContext().getApplicationContext());
		// The load is asynchronous, so the results arrive on the loader thread through
		// onItemsLoaded.
		manager.loadItems(true, this);
		manager.registerObserver(this);

		receiver = new SwitchBroacastReceiver(this);
		filter = new IntentFilter();
		// One filter covers every action listed in SwitchKeys.switchKeys.
		for (String action : SwitchKeys.switchKeys) {
			filter.addAction(action);
		}

		receiver = new SwitchBroacastReceiver(this);
		getContext().registerReceiver(receiver, filter);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		if (count == 0) {
			return;
		}

		int h = b - t;
		int width = r - l;

		// children share the width equally
		int childWidth = width / count;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			int left = i * childWidth;
			int right = (i + 1) * childWidth;

			child.layout(left, 0, right, h);
		}
	}

	@Override
	public void onItemsLoaded(SparseArray data) {
		// This may run on the loader thread, so the map is handed to the handler as message 255
		// and no views are touched here.
		Message msg = handler.obtainMessage();
		msg.what = 255;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	@Override
	public void onItemLoaded(SwitchInfo info) {

	}

	/**
	 * The add cell that ends the row: an unbound item with a plus, whose tap opens the editor.
	 */
	void addAddButton() {
		// bind(null, false) makes the cell its own listener; the setOnClickListener call after it
		// replaces that, so taps reach this layout's onClick instead.
		addButton = new SwitchItemView(getContext());
		addButton.bind(null, false);
		addButton.setOnClickListener(this);
		addButton.setIcon(getResources().getDrawable(R.drawable.switch_add));
		addView(addButton);
	}

	public void registerReceiverAgain() {
		// Registers only when receiver has been cleared; filter was already built in init.
		if (receiver == null) {
			receiver = new SwitchBroacastReceiver(this);
			getContext().registerReceiver(receiver, filter);
		}
	}

	public void destroy() {
		// Dropping queued messages first stops a pending load from adding cells after teardown.
		handler.removeCallbacksAndMessages(null);
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}

		SwitchHandlerCenter.getInstance().release();
		receiver = null;

		if (itemViews != null) {
			itemViews.clear();
			itemViews = null;
		}

		if (batteryDrawable != null) {
			batteryDrawable.release();
			batteryDrawable = null;
		}

		if (manager != null) {
			manager.unregisterObserver(this);
			// Clearing the shared manager empties its items, and nulling the field makes later
			// data callbacks skip the manager.
			manager.clear();
			manager = null;
		}

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof SwitchItemView) {
				((SwitchItemView) v).release();
			}
		}

		removeAllViews();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Battery intents are handled first. Any other action is mapped to a switch type, and the
		// status defaults to 0 when the extra is absent.
		if (!handleBatteryChange(intent)) {
			int id = -1;
			int status = intent.getIntExtra("STATUS", 0);
			String action = intent.getAction();

			// For example, the wifi change action gives 21, so the cell stored under type 21
			// receives the new status.
			id = idForAction(action);

			SwitchItemView itemView = id != -1 && itemViews != null ? (SwitchItemView) itemViews.get(id) : null;
			if (itemView != null) {
				itemView.setStatus(status);
			}
		}
	}

	// Maps a switch broadcast action to its switch type, or -1 if unknown
	private int idForAction(String action) {
		return action.equals("touch_helper_switch_airplane_change") ? 19
				: action.equals("touch_helper_switch_wifi_change") ? 21
				: action.equals("touch_helper_switch_auto_rotate_change") ? 18
				: action.equals("touch_helper_switch_auto_sync_change") ? 17
				: action.equals("touch_helper_switch_brightness_change") ? 14
				: action.equals("touch_helper_switch_blue_tooth_change") ? 15
				: action.equals("touch_helper_switch_gprs_change") ? 20
				: action.equals("touch_helper_switch_gps_change") ? 11
				: action.equals("touch_helper_switch_ringer_change") ? 5
				: action.equals("touch_helper_switch_vibrate_change") ? 6
				: action.equals("touch_helper_switch_lock_screen_change") ? 9
				: action.equals("touch_helper_switch_timeout_change") ? 2
				: action.equals("touch_helper_switch_sd_mount_change") ? 4
				: action.equals("touch_helper_switch_sd_volume_mount_change") ? 3
				: action.equals("touch_helper_switch_wifi_ap_change") ? 1
				: action.equals("touch_helper_haptic_feedback_change") ? 10
				: action.equals("touch_helper_flash_light_change") ? 13
				: -1;
	}

	// Updates the battery item's icon; returns true if the intent was a battery change
	private boolean handleBatteryChange(Intent intent) {
		boolean handled = false;
		String action = intent.getAction();
		if (action.equals("touch_helper_switch_battery_change")) {
			int level = intent.getIntExtra("battery_Level", 0);
			int status = intent.getIntExtra("status", -1);
			if (itemViews != null) {
				SwitchItemView itemView = (SwitchItemView) itemViews.get(16);
				// The battery drawable is created once at 32dp square and reused. The status extra
				// defaults to -1 and the level to 0.
				if (batteryDrawable == null) {
					batteryDrawable = new BatteryDrawable(getContext(), DensityUtils.dip2px(32.0F), DensityUtils.dip2px(32.0F));
				}
				batteryDrawable.setStatus(status);
				batteryDrawable.setLevel(level);

				Drawable drawable = batteryDrawable.getDrawable(getContext());

				if (itemView != null) {
					itemView.setIcon(drawable);
				}
			}
			// The intent counts as handled even when no battery cell exists, so it never reaches
			// the type lookup.
			handled = true;
		}
		return handled;
	}

	@Override
	public void onDataChanged(int what, List data) {

		if (what == 1) {
			removeAllViews();
			if (itemViews != null) {
				itemViews.clear();
			}

			if (manager != null) {
				// buildItems runs on this thread, but the cells are still built later by the
				// handler.
				onItemsLoaded(manager.buildItems(data));
			}

		}

		// Whenever data is present, its first entry is bound and stored in the manager. If
		// pendingView holds a cell, that cell is bound to the entry and indexed by its type.
		if (data != null) {

			SwitchInfo info = (SwitchInfo) data.get(0);

			if (manager != null) {
				manager.bindItem(info, null);
				if (info != null && pendingView != null && pendingView instanceof SwitchItemView) {
					SwitchItemView itemView = (SwitchItemView) pendingView;
					itemView.bind(info, true);
					if (itemViews != null) {
						itemViews.put(info.type, itemView);
					}
					int id = getChildCount();
					// Matches the 8-cell limit used by the handler. The new empty cell takes the
					// current child count as its id.
					if (id < 8) {
						itemView = new SwitchItemView(this.getContext());
						itemView.setId(id);
						itemView.bind(null, false);
						addView(itemView);

					}
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Only the add cell opens the editor; the other cells handle their own taps.
		if (v == addButton) {
			SwitchDataHandler switchDataHandler = new SwitchDataHandler(getContext());

			Intent switchSettingIntent = new Intent(getContext(), EditActivity.class);
			switchSettingIntent.putExtra("gowidget_is_tablet", DeviceUtils.isTablet(getContext()));
			// The editor receives the saved switch states along with the tablet flag and the fixed
			// widget id.
			switchSettingIntent.putExtra("switchIds", switchDataHandler.loadSwitchStates());
			switchSettingIntent.putExtra("widgetId", 1);
			switchSettingIntent.putExtra("from_super_widget_key", true);

			getContext().startActivity(switchSettingIntent);

			// The cast succeeds only when the view's context is an Activity.
			ActivityReflector.overridePendingTransition((Activity) getContext(), R.anim.slide_right2left_in, R.anim.slide_top_out);
		}

	}

}
