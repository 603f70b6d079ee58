/*
 * Contract for a single-table accessor: the implementer fixes the table, and callers pass only
 * values, columns and filters.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.ContentValues;
import android.database.Cursor;

/**数据表访问的接口通用方法
 */
public interface TableAccessor {
	
	long insert(ContentValues values);
	
	Cursor query(String[] projection, String selection, String[] selectionArgs);

	int delete(String whereClause, String[] whereArgs);
}
