/*
 * Keeps one manager per identifier. Each manager lazily opens that identifier's writable database
 * with write-ahead logging and builds a greenDAO DaoMaster and DaoSession on top of it. Callers go
 * through getInstance, then getSession, whose session is rebuilt each time getDb has to reopen the
 * connection. Open failures are logged and surface as null rather than exceptions.
 */
package com.taobao.message.tree.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taobao.message.kit.util.Env;
import com.taobao.message.tree.db.orm.DaoMaster;
import com.taobao.message.tree.db.orm.DaoSession;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private String TAG = "DatabaseManager";
    /**
     * Maps an identifier to its manager. It is read and written only inside getInstance, which
     * holds the class lock.
     */
    private static Map<String, DatabaseManager> mDatabaseManagerMap = new HashMap<>();
    private volatile DatabaseOpenHelper mDatabaseHelper;
    private volatile SQLiteDatabase mDb;
    private volatile DaoMaster mDaoMaster;
    private volatile DaoSession daoSession;
    private volatile String mIdentifier = "";

    /**
     * The method is static synchronized, so the whole lookup-then-insert already runs under the
     * DatabaseManager.class lock. Concurrent calls with the same identifier therefore get the same
     * instance.
     */
    public static synchronized DatabaseManager getInstance(String identifier) {
        DatabaseManager manager = mDatabaseManagerMap.get(identifier);
        if(manager == null) {
            synchronized(DatabaseManager.class) {
                manager = mDatabaseManagerMap.get(identifier);
                if(manager == null) {
                    manager = new DatabaseManager(identifier);
                    mDatabaseManagerMap.put(identifier, manager);
                }
            }
        }
        return manager;

    }

    private DatabaseManager(String identify) {
        this.mIdentifier = identify;
        this.mDatabaseHelper = new DatabaseHelper(Env.getApplication(), identify);
        // Opens the database eagerly, so building a manager also creates its tables on first use
        // of an identifier.
        this.mDb = getDb();
    }

    /**
     * Reopens only when there is no connection or it is closed. Each reopen replaces mDaoMaster
     * and daoSession, so a DaoSession fetched earlier still refers to the old connection. Any
     * exception yields null and leaves the previous session fields in place.
     */
    public synchronized SQLiteDatabase getDb() {

        try {
            if (mDatabaseHelper == null) {
                mDatabaseHelper = new DatabaseHelper(Env.getApplication(), mIdentifier);
            }
            if (mDb == null || !mDb.isOpen()) {

                mDb = mDatabaseHelper.getWritableDatabase();
                mDb.enableWriteAheadLogging();
                mDaoMaster = new DaoMaster(mDb);
                daoSession = mDaoMaster.newSession();
                Log.e(TAG,"mDb=" + mDb +" isopen: "+(mDb==null?"null":mDb.isOpen())+" identifier: "+mIdentifier);
            }

            return mDb;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getDb Exception:", e);
            Log.e(TAG, "getDb Exception:" + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Triggers an open only when mDb is null. A non-null but closed connection is not reopened
     * here. The result is null when no session was ever built.
     */
    public DaoSession getSession(){
        if (mDb  == null){
            mDb = getDb();
        }
        if (daoSession == null){
            return null;
        }
        return daoSession;
    }



}
