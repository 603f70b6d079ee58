/*
 * Owns the single SQLiteOpenHelper and database for go_touch.db and passes its create, upgrade and
 * downgrade callbacks on to every registered DbClient. Callers reach the database only through
 * getDatabase, which builds the helper lazily and builds it again whenever the database file has
 * vanished.
 */
package com.sytadex.go.touchhelperex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sytadex.go.touchhelperex.custompanel.data.CustomPanelDao;
import com.sytadex.go.touchhelperex.touchPoint.data.AppItemDao;
import com.sytadex.go.touchhelperex.touchPoint.data.SwitchItemDao;
import com.sytadex.go.utils.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

public class SQLiteManager extends SQLiteOpenHelper {
	
	private static volatile SQLiteManager instance;
	private static volatile SQLiteDatabase database;	
	private static int databaseVersion = 3;
	private static String databaseName = "go_touch.db";
	/**
	 * The existence check relies on this path matching the app's own databases directory.
	 */
	private static final String databasePath = "/data/data/com.sytadex.go.touchhelperex.theme.imusic/databases/" + databaseName;
	private static final File databaseFile = new File(databasePath);
	
    /**
     * Clients must be added here before use, because DbClient.getDatabase rejects any other
     * instance. The set's iteration order is not fixed, so no client may depend on another
     * client's tables being created first.
     */
    static final HashSet registeredClients = new HashSet(1);
	
    static {
    	registeredClients.add(ConfigDao.schema);
    	registeredClients.add(AppItemDao.schema);
    	registeredClients.add(SwitchItemDao.schema);
    	registeredClients.add(CustomPanelDao.schema);
    }
	
	private SQLiteManager(Context context, String name, int newVersion) {
		super(context, name, null, newVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
        for (Iterator i = registeredClients.iterator(); i.hasNext(); ) {
            ((DbClient) i.next()).onCreateTables(database);
        }
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Iterator i = registeredClients.iterator(); i.hasNext();) {
			((DbClient) i.next()).onUpgrade(db, oldVersion, newVersion);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Iterator i = registeredClients.iterator(); i.hasNext();) {
			((DbClient) i.next()).onDowngrade(db, oldVersion, newVersion);
		}
	}

	public synchronized static SQLiteDatabase getDatabase(Context context) {
		boolean needCreate = !databaseFile.exists();
		needCreate = needCreate || instance == null;
		// A deleted file forces a new helper, whose open runs onCreate again for every client.
		if (needCreate) {
			createInstance(context);
		}
		return database;
	}
	
	private static void createInstance(Context context){
		instance = new SQLiteManager(context, databaseName, databaseVersion);
		try {
			// Falls back to a read-only open when a writable one fails. If both fail, database
			// keeps its earlier value, which is null on the first call.
			database = instance.getWritableDatabase();
		} catch (Exception e) {
			try {
				database = instance.getReadableDatabase();
			} catch (Exception readError) {
				Logger.logException("SQLiteManager", readError);
			}
			Logger.logException("SQLiteManager", e);
		}
	}
}
