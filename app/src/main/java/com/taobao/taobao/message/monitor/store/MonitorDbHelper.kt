/*
 * Opens the SQLite database for monitor data at schema version 1 and, when the database is first
 * created, creates two tables: monitor_log and full_link_log. A single helper is built lazily from
 * Env.getApplication() behind double-checked locking. The companion's getInstance delegates to
 * InstanceProvider, so both entry points share one instance field.
 */
package com.taobao.taobao.message.monitor.store

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

class MonitorDbHelper(application: Application?) : SQLiteOpenHelper(application, "MessageMonitor_DB", null, 1) {
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        // monitor_log holds one row per monitor log plus device, app and environment context;
        // value and the login, net, env, mtop, accs and foreground columns are nullable.
        var createSQL = "CREATE TABLE IF NOT EXISTS monitor_log(" +
                "log_id TEXT NOT NULL, " +
                "time INTEGER NOT NULL, " +
                "log_type INTEGER NOT NULL, " +
                "usr_id TEXT NOT NULL," +
                "module TEXT NOT NULL, " +
                "point TEXT NOT NULL, " +
                "value TEXT," +
                "device_id TEXT NOT NULL, " +
                "app_key TEXT NOT NULL, " +
                "app_version TEXT NOT NULL, " +
                "sdk_version TEXT NOT NULL, " +
                "os_version TEXT NOT NULL, " +
                "device_version TEXT NOT NULL, " +
                "login INTEGER," +
                "net INTEGER," +
                "env INTEGER," +
                "mtop INTEGER, " +
                "accs INTEGER, " +
                "foreground INTEGER," +
                "is_colored INTEGER NOT NULL" +
                ");"
        MessageLog.e("MonitorManager", "createSQL = $createSQL")
        try {
            // A null database is turned into an exception so it lands in the same catch as SQL
            // failures; the catch only logs, so onCreate returns normally even when the table is
            // not created.
            sqLiteDatabase?.execSQL(createSQL) ?: throw RuntimeException("db is null")
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }

        // full_link_log rows carry the same type, user, tctp and stctp fields the in-memory cache
        // groups by; srvid, ext and tile_ext are its only nullable columns.
        createSQL = "CREATE TABLE IF NOT EXISTS full_link_log(" +
                "log_id TEXT NOT NULL, " +
                "type_id INTEGER NOT NULL, " +
                "usr_id TEXT NOT NULL," +
                "tcid TEXT NOT NULL, " +
                "srvid TEXT, " +
                "tctp TEXT NOT NULL," +
                "stctp TEXT NOT NULL, " +
                "step_id TEXT NOT NULL, " +
                "parent TEXT NOT NULL," +
                "code TEXT NOT NULL, " +
                "direction INTEGER NOT NULL, " +
                "sdk_version TEXT NOT NULL, " +
                "device_id TEXT NOT NULL, " +
                "app_key TEXT NOT NULL," +
                "app_version TEXT NOT NULL, " +
                "is_colored INTEGER NOT NULL," +
                "time INTEGER NOT NULL," +
                "ext TEXT, " +
                "tile_ext TEXT" +
                ");"
        MessageLog.e("MonitorManager", "createSQL = $createSQL")
        try {
            // This statement has its own try, so a failure on either table does not stop the other
            // from being created.
            sqLiteDatabase?.execSQL(createSQL) ?: throw RuntimeException("db is null")
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    /**
     * Left empty, so raising the version would run no migration and leave existing tables as they
     * are.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

    object InstanceProvider {
        @JvmStatic
        fun getInstance(): MonitorDbHelper {
            // The unlocked first check skips the lock once the helper exists; the second check
            // inside the lock stops two racing threads from each building a helper.
            if (instance == null) {
                synchronized(MonitorDbHelper::class.java) {
                    if (instance == null) {
                        instance = MonitorDbHelper(Env.getApplication())
                    }
                }
            }
            return instance!!
        }
    }

    companion object {
        /**
         * Volatile makes the fully built helper visible to threads reading it in the unlocked
         * check; JvmField exposes it to Java as a static field.
         */
        @Volatile
        @JvmField
        var instance: MonitorDbHelper? = null

        /**
         * Lets Java call MonitorDbHelper.getInstance() statically while reusing the same lazy
         * instance.
         */
        @JvmStatic
        fun getInstance(): MonitorDbHelper = InstanceProvider.getInstance()
    }

}
