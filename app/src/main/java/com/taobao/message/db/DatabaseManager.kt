/*
 * Keeps one manager per identifier in a process-wide map and opens that identifier's database
 * lazily, on the first getSession call. Opening takes the writable database, turns on write-ahead
 * logging, and builds a DaoMaster and DaoSession from it. If opening fails, db stays null, so the
 * next getSession call tries again, and the session returned may be null. A change listener must
 * be registered before the first getSession to receive create or upgrade events.
 */
package com.taobao.message.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.db.dao.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import java.util.concurrent.ConcurrentHashMap

class DatabaseManager(private val identifier: String) {
    private var daoMaster: DaoMaster? = null
    @Volatile
    private var daoSession: DaoSession? = null
    private var db: SQLiteDatabase? = null
    private val databaseHelper: DatabaseHelper

    /**
     * Fetching the writable database is what triggers the helper's onCreate or onUpgrade. Any
     * exception is logged with its stack trace and turned into a null result.
     */
    private fun getDB(): SQLiteDatabase? {
        var db: SQLiteDatabase? = null
        try {
            db = databaseHelper.writableDatabase
            if (db != null) {
                db.enableWriteAheadLogging()
            }
            daoMaster = DaoMaster(db)
            daoSession = daoMaster!!.newSession()
            MessageLog.e(TAG, "[" + Thread.currentThread().name + "]" + "db = " + db + ", isopen = " + (if (db != null) db.isOpen else "null") + ", identifier = " + identifier)
        } catch (e: Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
            db = null
        }
        return db
    }

    fun getSession(): DaoSession? {
        if (db == null) {
            // Locks on the class object, so the first open is serialized across every identifier,
            // not only this one. The second null check stops a thread that waited on the lock from
            // opening the database again.
            synchronized(DatabaseManager::class.java) {
                if (db == null) {
                    db = getDB()
                }
            }
        }
        // daoSession is volatile, so a session set by another thread's open is visible here. It is
        // null only if no open has succeeded, and callers must handle that.
        if (daoSession == null) {
            MessageLog.e(TAG, "[" + Thread.currentThread().name + "]getSession, daoSession = null")
        }
        return daoSession
    }

    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        databaseHelper.registerDatabaseChangeListener(listener)
    }

    companion object {
        const val TAG = "DatabaseManager"
        @JvmStatic
        private val databaseManagerMap: MutableMap<String, DatabaseManager> = ConcurrentHashMap()

        @JvmStatic
        private val lock = Any()

        fun getInstance(identifier: String): DatabaseManager {
            // The unlocked read of the concurrent map is consistent with a write under the lock; the
            // second lookup inside the lock keeps one manager per identifier.
            var databaseManager = databaseManagerMap[identifier]
            if (databaseManager == null) {
                synchronized(lock) {
                    databaseManager = databaseManagerMap[identifier]
                    if (databaseManager == null) {
                        databaseManager = DatabaseManager(identifier)
                        databaseManagerMap[identifier] = databaseManager!!
                    }
                }
            }
            return databaseManager!!
        }
    }

    /**
     * Building the helper does not open the file; opening waits until getSession.
     */
    init {
        val application: Application = Env.getApplication()
        databaseHelper = DatabaseHelper(application, identifier)
    }
}
