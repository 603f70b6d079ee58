/*
 * Base for database users. getDatabase throws unless this exact client is in SQLiteManager's
 * registered set, and the upgrade and downgrade hooks do nothing unless overridden.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * use of database should extends this class and registed to hashset
 */
public abstract class DbClient {
	
	public SQLiteDatabase getDatabase(Context context){
		checkRegistered();
        return SQLiteManager.getDatabase(context);
    }

    private void checkRegistered() {
        if (!SQLiteManager.registeredClients.contains(this)) {
            throw new RuntimeException("Client is not registed!");
        }
    }
    
    /**
     * Called by SQLiteManager.onCreate when the database file is first created.
     */
    public abstract void onCreateTables(SQLiteDatabase db);
    
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	
    }
    
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
    	
    }
}
