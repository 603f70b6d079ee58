/*
 * Base class for table helpers that wraps insert, query, delete and update on a database the
 * caller supplies. Every exception is logged and swallowed, so subclasses get a neutral value
 * instead of a thrown error. The caller owns the database; these methods only use it.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.sytadex.go.utils.Logger;

/**父类数据库操作，所有操作的公共方法都放到这边
 */
public abstract class BaseDbHelper {
	
	/**
	 * 数据库查询构造器
	 */
	private SQLiteQueryBuilder queryBuilder;
	
	public BaseDbHelper() {
		// One builder serves every query of this instance. queryRows resets its table on each
		// call, so no table carries over between calls.
		queryBuilder = new SQLiteQueryBuilder();//数据库查询构造器
	}
	
	/**
	 * 插入一条数据
	 * @param db 数据库对象
	 * @param tableName 表名
	 * @param values 需要插入字段名、数据
	 */
    protected long insertRow(SQLiteDatabase db , String tableName ,ContentValues values) {
    	// Stays 0 when insert throws, while db.insert itself reports a failed insert as -1, so
    	// callers may see either value on failure.
    	long rowId = 0;
    	try {
    		rowId = db.insert(tableName, null, values);
		} catch (Exception e) {
			Logger.logException("BaseDBHelper", e);
		}
    	return rowId;
    }
    
    /**
     * 数据库查询
     * @param db 数据库对象
     * @param tableName 表名
     * @param projection 查询字段
     * @param selection 选择条件语句
     * @param selectionArgs 选择参数
     * @return
     */
    protected Cursor queryRows(SQLiteDatabase db , String tableName , String[] projection , String selection , String[] selectionArgs) {
    	Cursor cursor = null;
    	queryBuilder.setTables(tableName);
    	// A null database returns a null cursor without querying. The caller owns any returned
    	// cursor and must close it.
    	if(null != db){
    		try {
    			cursor  = queryBuilder.query(db, projection, selection, selectionArgs, null, null, null, null);
				} catch (SQLException sqlEx) {
					Logger.logException("BaseDBHelper", sqlEx);
				} catch (Exception e) {
					Logger.logException("BaseDBHelper", e);
				}
    	}
    	return cursor;
    }
    
    /**
     * 删除数据
     * @param db 数据库对象
     * @param tableName 表名
     * @param whereClause 删除条件
     * @param whereArgs 删除条件参数
     */
    protected int deleteRows(SQLiteDatabase db , String tableName, String whereClause, String[] whereArgs) {
    	// The result is 0 both when no rows match and when delete throws, including when db is
    	// null.
    	int deleteCount = 0;
    	try {
    		deleteCount = db.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			Logger.logException("BaseDBHelper", e);
		}
    	
    	return deleteCount;
    }
    
    /**
     * 更新数据
     * @param db 数据库对象
     * @param tableName 表名
     * @param values 更新数据对象
     * @param whereClause 更新条件
     * @param whereArgs 更新条件参数
     */
    protected int updateRows(SQLiteDatabase db , String tableName , ContentValues values, String whereClause, String[] whereArgs) {
        // As with delete, 0 covers both no matching rows and a failure.
        int updateCount = 0;
        try {
        	updateCount = db.update(tableName, values, whereClause, whereArgs);
        } catch(Exception ex) {
        	Logger.logException("BaseDBHelper", ex);
        }
        
    	return updateCount;
    }
    
}
