/*
 * Keeps one database connection and one greenDAO session for each identifier. getInstance hands
 * out a cached manager, and its constructor builds a DatabaseHelper and opens the database at
 * once. getDb reuses the open connection or reopens it, and each reopen replaces the DaoMaster and
 * the session that getSession returns. When opening fails, getDb logs the error and returns null.
 */
package com.taobao.message.container.config.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.container.config.db.orm.DaoSession
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import org.greenrobot.greendao.database.DatabaseOpenHelper

class DatabaseManager
constructor(identifier: String) {
    companion object {
        /**
         * Cache of managers keyed by identifier; it is read and written only inside the companion
         * lock in getInstance.
         */
        private val INSTANCES = HashMap<String, DatabaseManager>()
        /**
         * One instance is created per identifier, and later calls with the same identifier get
         * that same instance back.
         */
        fun getInstance(identifier: String): DatabaseManager = synchronized(this) {
            // getOrPut runs inside the lock, so even with concurrent callers a manager, and the
            // database open it does, is built at most once per identifier.
            INSTANCES.getOrPut(identifier) { build(identifier) }
        }

        private fun build(identifier: String): DatabaseManager {
            return DatabaseManager(identifier)
        }
    }

    private val TAG = "DatabaseManager"


    // Kept so that getDb can rebuild the helper for the same database file when the helper is
    // missing.
    @Volatile
    private var mIdentifier: String

    //数据库Helper关联类
    @Volatile
    private var mDatabaseHelper: DatabaseOpenHelper? = null

    @Volatile
    private var mDb: SQLiteDatabase? = null

    @Volatile
    private var mDaoMaster: DaoMaster? = null

    @Volatile
    private var daoSession: DaoSession? = null


    init {
        mIdentifier = identifier
        val application: Application = Env.getApplication()
        mDatabaseHelper = DatabaseHelper(application, identifier)
        mDb = getDb()
    }


    // Synchronized on this manager, so two threads cannot open the connection or replace the
    // session at the same time.
    @Synchronized
    internal fun getDb(): SQLiteDatabase? {
        try {
            if (null == mDatabaseHelper) {
                val application: Application = Env.getApplication()
                mDatabaseHelper = DatabaseHelper(application, mIdentifier)
            }

            // An open connection is reused as is; a missing or closed one falls through and is
            // reopened, which also rebuilds the session.
            if (null != mDb && mDb!!.isOpen)
                return mDb

            // On first use writableDatabase creates the file, which runs DatabaseHelper.onCreate
            // and makes the tables.
            mDb = mDatabaseHelper!!.writableDatabase

            mDb!!.enableWriteAheadLogging()
            mDaoMaster = DaoMaster(mDb)
            daoSession = mDaoMaster!!.newSession()
            MessageLog.e(TAG, "mDb=" + mDb + " isopen: " + (if (mDb == null) "null" else mDb!!.isOpen) + " identifier: " + mIdentifier)
            return mDb
        } catch (e: Exception) {
            e.printStackTrace()
            MessageLog.e(TAG, "getDb Exception:", e)
            MessageLog.e(TAG, "getDb Exception:" + Log.getStackTraceString(e))
        }

        return null
    }

    // getDb is retried only while mDb is null. Once a connection has been assigned, the session
    // built last is returned unchanged, and it is null if an open failed after mDb was set.
    fun getSession(): DaoSession? {
        if (null == mDb) {
            mDb = getDb()
        }
        return daoSession
    }
}
