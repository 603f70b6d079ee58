/*
 * Gives row access to the app item table: each TableAccessor method passes that table's name and
 * the database from the shared AppSchema to the matching BaseDbHelper helper.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.data.BaseDbHelper;
import com.sytadex.go.touchhelperex.data.DbClient;
import com.sytadex.go.touchhelperex.data.TableAccessor;

public class AppItemDao extends BaseDbHelper implements TableAccessor
{
	/**
	 * Static, so every AppItemDao reaches the database through the same schema object; only the
	 * context passed to getDatabase differs per instance.
	 */
	public static final DbClient schema = new AppSchema(); 

	private Context context;

	public AppItemDao(Context context)
	{
		this.context = context;
	}

	@Override
	public long insert(ContentValues values)
	{
		return insertRow(schema.getDatabase(context),
				"touchhelper_point_apps_item_table", values);
	}

	@Override
	public Cursor query(String[] projection, String selection, String[] selectionArgs)
	{
		return queryRows(schema.getDatabase(context),
				"touchhelper_point_apps_item_table", projection, selection,
				selectionArgs);
	}

	@Override
	public int delete(String whereClause, String[] whereArgs)
	{
		return deleteRows(schema.getDatabase(context),
				"touchhelper_point_apps_item_table", whereClause, whereArgs);
	}
}
