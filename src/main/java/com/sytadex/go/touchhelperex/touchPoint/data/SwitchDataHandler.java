/*
 * Keeps widget 1's switch layout, one row per slot, plus a "switch_is_modified_key" flag in
 * "config_file" that marks the layout as stored. Until the flag is set, getItems hands out fixed
 * defaults and starts a SaveThread that inserts the rows and then sets the flag. After that, reads
 * go through loadSwitchStates and writes go through updateSwitchIds or updateSwitchItem, which
 * only change existing rows.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.switcher.SwitchInfo;
import com.sytadex.go.utils.Logger;

import java.util.ArrayList;

public class SwitchDataHandler {

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Typed as SwitchItemDao rather than TableAccessor because the update methods need its
	 * update().
	 */
	private SwitchItemDao dao;

	public SwitchDataHandler(Context context) {
		if (context == null)
			return;

		this.context = context;
		prefs = this.context.getSharedPreferences("config_file",
				Context.MODE_PRIVATE);
		dao = new SwitchItemDao(this.context);
	}

	/**
	 * 获得多开关数据集
	 */
	public ArrayList getItems() {
		// The defaults are created and stored only while nothing is stored; after that the items
		// come from the stored main slots 0-7.
		if (!isModified()) {
			// Each call made while the flag is unset starts another SaveThread, which is why
			// SaveThread locks before checking the flag.
			return createDefaultItems();
		}
		ArrayList items = new ArrayList();
		int[] states = loadSwitchStates();
		for (int i = 0; i < 8; i++) {
			// A 0 state marks an empty slot and is skipped; after the default save, slots 6 and 7
			// hold 0 and are left out.
			if (states[i] != 0) {
				items.add(new SwitchInfo(i, states[i]));
			}
		}
		return items;
	}
	
	public ArrayList getSwitchIds() {
	    ArrayList switchIds = new ArrayList();
	    ArrayList items = getItems();
	    if(items == null ||items.size() == 0) {
	        return switchIds;
	    }
	    
	    SwitchInfo item;
	    int len = items.size();
	    for(int i = 0;i < len; i++) {
	        item = (SwitchInfo)items.get(i);
	        if(item != null) {
	            switchIds.add(item.switchId);
	        }
	    }
	    
	    return switchIds;
	}

	/**
	 * 读取各个开关状态。
	 */
	public int[] loadSwitchStates() {
		// Indexed by switch_side; slots with no row stay 0, and with dao null (null context or
		// after release) all 28 slots are 0.
		final int[] result = new int[28];
		if (dao != null) {
			String[] projection = new String[] { "switch_side", "switch_id",
					"in_display_area" };
			String selection = "widget_id=1";

			Cursor cursor = dao.query(projection, selection, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							// A later row for the same side overwrites an earlier one; a side
							// outside 0-27 throws, is logged below, and keeps the slots already
							// read.
							result[cursor.getInt(cursor
									.getColumnIndex("switch_side"))] = cursor
									.getInt(cursor.getColumnIndex("switch_id"));
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					Logger.logException("SwitchDataHandler", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			}
		}
		return result;
	}

	/**
	 *保存各个开关状态。
	 */
	final void saveSwitchStates(final int[] switchStates) {
		if (switchStates == null || switchStates.length <= 0 || dao == null)
			return;
		try {
			ContentValues values;
			int switchSide = 0; // 位
			final int len = switchStates.length; // 数组大小
			// Only inserts and never removes existing rows, so a second call would add duplicate
			// sides; an exception stops the loop but keeps the rows already inserted.
			while (switchSide < len) {
				values = new ContentValues(); // 一行数据
				values.put("widget_id", 1);
				values.put("switch_side", switchSide);
				values.put("switch_id", switchStates[switchSide]);
				// 插入一行数据
				dao.insert(values);
				switchSide++;
			}
		} catch (Exception e) {
			Logger.logException("SwitchDataHandler", e);
		}
	}
	
	/**
	 * 续写一个或者多个开关的设置。
	 * @param switchIds 开关内容
	 */
	public void updateSwitchIds(int[] switchIds) {

		if (switchIds == null || switchIds.length <= 0 || dao == null)
			return;
		ContentValues values;
		int switchId;
		String whereClause;
		// Index i is the side: {5, 0, 9} sets sides 0, 1 and 2 to 5, 0 and 9; a side with no row
		// is left unchanged.
		for (int i = 0, len = switchIds.length; i < len; i++) {
			switchId = switchIds[i];
			values = new ContentValues();
			values.put("switch_id", switchId);
			whereClause = "(widget_id=1)AND(switch_side="+ i + ")";
			// 直接更新满足条件的数据
			dao.update(values, whereClause, null);
		}
	}

	/**
	 * 刷新某个开关状态
	 */
	public void updateSwitchItem(SwitchInfo switchItem) {
		if (switchItem == null || dao == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("switch_id", switchItem.switchId);
		String whereClause = "(widget_id=1)AND(switch_side="+ switchItem.side + ")";
		// 直接更新满足条件的数据
		dao.update(values, whereClause, null);
	}

	

	private ArrayList createDefaultItems() {
		ArrayList items = new ArrayList();
		items.add(new SwitchInfo(0, 21));
		items.add(new SwitchInfo(1, 20));
		items.add(new SwitchInfo(2, 15));
		items.add(new SwitchInfo(3, 11));
		items.add(new SwitchInfo(4, 5));
		items.add(new SwitchInfo(5, 19));
		items.add(new SwitchInfo(6, 18));
		items.add(new SwitchInfo(7, 17));
		// The list is returned before the save finishes; the stored rows come from
		// SwitchDefaults.defaultIds, not from this list.
		SaveThread thread = new SaveThread(this, "switch_save_thread");
		thread.start();
		return items;
	}

	final boolean isModified() {
		SharedPreferences prefs = this.prefs;
		// False after release(), so getItems then keeps returning these defaults, while each new
		// SaveThread finds dao null and stores nothing.
		return prefs != null && prefs.getBoolean("switch_is_modified_key", false);
	}

	final void markModified() {
		// release() may clear the field while the save thread runs.
		SharedPreferences prefs = this.prefs;
		if (prefs != null) {
			// commit() writes synchronously, so the flag is persisted before the save thread ends.
			prefs.edit().putBoolean("switch_is_modified_key", true).commit();
		}
	}

	/**
	 * 当模块不再使用的时候调用。
	 */
	public void release() {
		prefs = null;
		context = null;
		dao = null;
	}
}
