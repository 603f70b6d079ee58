/*
 * Gives row access to the switch state table by passing its name and the database from the shared
 * SwitchSchema to the BaseDbHelper helpers.
 */
package com.sytadex.go.touchhelperex.touchPoint.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.touchhelperex.data.BaseDbHelper;
import com.sytadex.go.touchhelperex.data.DbClient;
import com.sytadex.go.touchhelperex.data.TableAccessor;

public class SwitchItemDao extends BaseDbHelper implements TableAccessor {
	public static final DbClient schema = new SwitchSchema();

	private Context context;

	public SwitchItemDao(Context context) {
		this.context = context;
	}

	@Override
	public long insert(ContentValues values) {
		return insertRow(schema.getDatabase(context),
				"switch_item_state_table", values);
	}

	@Override
	public Cursor query(String[] projection, String selection,
			String[] selectionArgs) {
		// The caller must close the returned Cursor, as loadSwitchStates does in its finally
		// block.
		return queryRows(schema.getDatabase(context),
				"switch_item_state_table", projection,
				selection, selectionArgs);
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return deleteRows(schema.getDatabase(context),
				"switch_item_state_table", whereClause,
				whereArgs);
	}

	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		return updateRows(schema.getDatabase(context),
				"switch_item_state_table", values, whereClause,
				whereArgs);
	}

}
