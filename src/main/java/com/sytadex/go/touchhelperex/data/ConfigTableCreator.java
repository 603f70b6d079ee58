/*
 * Creates config_table with an integer primary key id and a text config_state, leaving an existing
 * table untouched.
 */
package com.sytadex.go.touchhelperex.data;

import android.database.sqlite.SQLiteDatabase;

class ConfigTableCreator extends DbClient {

	@Override
	public void onCreateTables(SQLiteDatabase db) {
		db.execSQL("create table if not exists config_table " +
				"(id INTEGER primary key" +
				",config_state TEXT)");
	}
}
