/*
 * Keeps one manager per identifier in a static concurrent map, and opens that identifier's
 * writable database with write-ahead logging plus a greenDAO DaoMaster and DaoSession on top of
 * it. getInstance creates a manager under a class-wide lock, checking the map a second time, and
 * the constructor opens the database at once through getDb. getDb rebuilds the handle, DaoMaster
 * and session whenever the handle is missing or closed. getSession depends on getDb and returns
 * null when no session could be built.
 */
package com.taobao.message.eventengine.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taobao.message.eventengine.db.orm.DaoMaster;
import com.taobao.message.eventengine.db.orm.DaoSession;
import com.taobao.message.kit.util.Env;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class DatabaseManager {

    private String TAG = "DatabaseManager";
    private volatile DaoSession daoSession;
    private volatile SQLiteOpenHelper mDatabaseHelper;
    private volatile DaoMaster mDaoMaster;
    private volatile SQLiteDatabase mDb;
    private volatile String mIdentifier = "";

    /**
     * Shared across threads and keyed by the raw identifier, so repeated calls with the same
     * identifier return the same manager.
     */
    private static Map<String,DatabaseManager> mDatabaseManagerMap = new ConcurrentHashMap<>();

    public static DatabaseManager getInstance(String identifier) {
        DatabaseManager obj = mDatabaseManagerMap.get(identifier);
        if (obj == null) {
            synchronized (DatabaseManager.class) {
                // Rechecked inside the lock so that two threads passing the first lookup together
                // still create only one manager.
                obj = mDatabaseManagerMap.get(identifier);
                if (obj == null) {
                    obj = new DatabaseManager(identifier);
                    mDatabaseManagerMap.put(identifier, obj);
                }
            }
        }
        return obj;
    }

    private DatabaseManager(String identifier) {
        mIdentifier = identifier;
        mDatabaseHelper = new DatabaseHelper(Env.getApplication(), identifier);
        mDb = getDb();
    }

    public  synchronized SQLiteDatabase getDb() {
        try {
            if (mDatabaseHelper == null) {
                mDatabaseHelper = new DatabaseHelper(Env.getApplication(), mIdentifier);
            }
            // A closed handle is treated like a missing one, so DaoMaster and daoSession are
            // rebuilt on the freshly opened database.
            if (mDb == null || mDb.isOpen() == false) {
                mDb = mDatabaseHelper.getWritableDatabase();
                mDb.enableWriteAheadLogging();
                mDaoMaster = new DaoMaster(mDb);
                daoSession = mDaoMaster.newSession();
                Log.e(TAG, "mDb=" + mDb + " isopen: " + (mDb == null ? "null" : mDb.isOpen()) + " identifier: " + mIdentifier);
            }

            return mDb;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getDb Exception:", e);
            Log.e(TAG, "getDb Exception:" + Log.getStackTraceString(e));
        }

        // Reached only after an exception; the caller gets null, and daoSession keeps whatever
        // value it had before.
        return null;
    }

    public DaoSession getSession() {
        // Only a null handle triggers getDb here; a handle that exists but is closed is left as it
        // is.
        if (mDb == null) {
            mDb = getDb();
        }
        if (daoSession == null) {
            return null;
        }
        return daoSession;
    }
}
