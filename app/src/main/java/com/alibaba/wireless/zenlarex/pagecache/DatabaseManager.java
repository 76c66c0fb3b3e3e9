/*
 * Provides reference-counted shared access to one SQLite database for the page cache. getInstance
 * lazily builds the singleton, whose constructor creates the PageCacheDB helper. Callers pair each
 * openDatabase with closeDatabase: the first open gets a writable database, and the close that
 * brings the count back to zero closes it.
 */
package com.alibaba.wireless.zenlarex.pagecache;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供多线程安全的并发访问的数据库类
 * 
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static PageCacheDB mDatabaseHelper;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    private DatabaseManager() {
        // When called from getInstance, instance is still null here, because it is assigned only
        // after the constructor returns.
        if (instance == null) {
            mDatabaseHelper = new PageCacheDB(AppUtil.getApplication());
        }
    }
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that moves the count from 0 to 1 opens the database. For example, after
        // two opens and one close, both callers still share the open mDatabase.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
            if (mDatabase == null) {
                // The count stays incremented and null is returned to the caller.
                AppMonitor.Alarm.commitFail("H5Monitor", "database",
                        "1", "mDatabase null");
            }
        }
        Log.i("SubResFileManager", "openDatabase" + mOpenCounter.get());
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // Closes only at zero, so the database stays open while any other holder remains.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        Log.i("SubResFileManager", "closeDatabase" + mOpenCounter.get());
    }

    String getFileInfoTableName() {
        return mDatabaseHelper.getFileInfoTableName();
    }

}
