/*
 * Defines the switch state table, one row per widget and side, each holding a switch id and an
 * in_display_area value.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.data.DbClient;

class SwitchSchema extends DbClient {
	
	@Override
	public void onCreateTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "switch_item_state_table"
				+ " (id INTEGER PRIMARY KEY autoincrement,widget_id int,switch_side int,switch_id int,in_display_area int)");	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		recreateIfOutdated(db, oldVersion, newVersion);
	}

	// 在版本升级需要更新表的时候使用
	private void recreateIfOutdated(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Upgrading from a version below 2 drops the table with all its rows and recreates it
		// empty; from version 2 upward nothing changes.
		if (oldVersion < 2) {
			db.execSQL("DROP TABLE IF EXISTS "
					+ "switch_item_state_table");
			onCreateTables(db);
		}
	}

}
