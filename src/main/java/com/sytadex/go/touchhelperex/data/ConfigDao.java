/*
 * Stores integer and string settings as text rows of config_table, one row per numeric id, using
 * the database obtained through the registered ConfigTableCreator schema. Reads query the
 * config_state column by id, and a reader turns a missing row or any failure into 0 or an empty
 * string. Writes replace the row by deleting and reinserting it.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sytadex.go.utils.Logger;

/**
 * 配置表数据访问层
 */
public class ConfigDao {

	private Context context;
	
	/**
	 * SQLiteManager adds this instance to its registered clients, which getDatabase requires, and
	 * calls it to create the table.
	 */
	static final DbClient schema = new ConfigTableCreator();
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public ConfigDao(Context context) {
		this.context = context;
	}

	public int getConfigInt(int id) {
		Cursor cursor = null;
		int result = 0;
		try {
			cursor = schema.getDatabase(context).query(
					"config_table", new String[] { "config_state" }, "id=?",
					new String[] { String.valueOf(id) }, null, null, null);
			// readConfigInt closes the cursor itself, and the finally block closes it again, so
			// every path ends with it closed.
			result = readConfigInt(cursor, id);
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public String getConfigString(int id) {
		Cursor cursor = null;
		String result = "";
		try {
			cursor = schema.getDatabase(context).query(
					"config_table", new String[] { "config_state" }, "id=?",
					new String[] { String.valueOf(id) }, null, null, null);
			result = readConfigString(cursor, id);
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	private String readConfigString(Cursor cursor, int id) {
		String result = "";
		if (cursor == null) {
			return result;
		}
		try {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("config_state");
				// A row whose config_state is SQL NULL yields null here rather than the empty
				// default.
				result = cursor.getString(columnIndex);
				return result;
			} else {
				return result;
			}
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 将读取到的当前状态转换成int值
	 * @param cursor DB返回的游标
	 * @param id 配置ID
	 * @return 返回当前配置的状态值，读取失败时为0
	 */
	private int readConfigInt(Cursor cursor, int id) {
		int result = 0;
		if (cursor == null) {
			return result;
		}
		try {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("config_state");
				// Non-numeric text makes parseInt throw, which is logged and turns into 0; for
				// example, "abc" reads as 0 and "42" reads as 42.
				result = Integer.parseInt(cursor.getString(columnIndex));
				return result;
			} else {
				return result;
			}
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 设置配置项的状态
	 * @param id 配置ID
	 * @param state 最新的状态
	 */
	public void setConfigInt(int id, int state) {
		try {
			// Integers are stored as decimal text; for example, state 7 is written as "7" and read
			// back by parseInt.
			setConfigString(id, String.valueOf(state));
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
		}
	}
	
	public void setConfigString(int id, String state) {
		try {
			// Deleting first keeps the primary-key insert from failing on an existing id, so the
			// newest value replaces the old one.
			schema.getDatabase(context).delete("config_table", "id=?", new String[] { String.valueOf(id) });
			ContentValues values = new ContentValues();
			values.put("id", id);
			// String.valueOf turns a null state into the text "null".
			values.put("config_state", String.valueOf(state));
			schema.getDatabase(context).insert("config_table", null, values);
		} catch (Exception e) {
			Logger.logException("ConfigDao", e);
		} 
	}
	
}
