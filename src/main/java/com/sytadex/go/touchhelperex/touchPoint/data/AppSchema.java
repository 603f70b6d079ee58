/*
 * Creates the app item table, keyed by an autoincrement id, with package, app and main class names
 * plus an integer app_index.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.database.sqlite.SQLiteDatabase;

import com.sytadex.go.touchhelperex.data.DbClient;

class AppSchema extends DbClient
{
	@Override
	public void onCreateTables(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "touchhelper_point_apps_item_table"
				+ " (id INTEGER PRIMARY KEY autoincrement," + "pkg_name TEXT," + "app_name TEXT,"
				+ "main_class_name TEXT," + "app_index INTEGER)");
	}

	/**
	 * Empty, so a version change leaves the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}
}
