/*
 * Opens one shared SQLite database for monitor logs and creates the monitor and full-link tables
 * when the database is first created. Callers get the helper through getInstance and then the
 * database through getDB.
 */
package com.taobao.taobao.message.monitor.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.taobao.message.kit.util.Env

class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase?) {
        MonitorLogStore.createTable(db)
        FullLinkLogStore.createTable(db)
    }

    fun getDB(): SQLiteDatabase? {
        return writableDatabase
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    companion object {

        @Volatile
        private var db: DatabaseHelper? = null

        fun getInstance(): DatabaseHelper {
            // The unlocked check skips synchronization once the helper exists, and the locked
            // check stops two threads from both creating a helper.
            if (db == null) {
                synchronized(DatabaseHelper::class.java) {
                    if (db == null) {
                        db = DatabaseHelper(Env.getApplication(), "MessageMonitor_DB", null, 1)
                    }
                }
            }
            return db!!
        }
    }
}
