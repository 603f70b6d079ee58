/*
 * Supplies the schema of the custom panel item table as a DbClient. Its onCreateTables creates the
 * table only when it is absent, so the call can be repeated.
 */
package com.sytadex.go.touchhelperex.custompanel.data;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.data.DbClient;

public class CustomPanelDao {
	public static final DbClient schema = new DbClient() {
		@Override
		public void onCreateTables(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS custom_panel_item_table"
					+ " (id INTEGER PRIMARY KEY autoincrement, panel_index INTEGER, item_data TEXT)");
		}
	};
}
