/*
 * Opens an SQLite database per identifier, named MessageDBNew_ plus the MD5 of the identifier, so
 * each identifier gets its own file. On first creation it builds every greenDAO table and forwards
 * create and upgrade events to a single optional listener.
 */
package com.taobao.message.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.taobao.message.db.dao.DaoMaster
import com.taobao.message.kit.util.MD5Util
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

class DatabaseHelper(context: Context, private val identifier: String) : DatabaseOpenHelper(context, DATABASE_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, DB_VERSION) {
    /**
     * Holds at most one listener, and a later registration replaces it. It only sees onCreate or
     * onUpgrade if it is set before the database is first opened.
     */
    private var listener: DatabaseChangeListener? = null

    override fun onCreate(database: SQLiteDatabase?) {
        // The true flag makes greenDAO create tables only if they do not already exist.
        DaoMaster.createAllTables(StandardDatabase(database), true)
        if (listener != null) {
            listener!!.onCreate(database)
        }
    }

    /**
     * No schema change happens here; upgrading is left entirely to the listener, which is called
     * with false as its last argument.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (listener != null) {
            listener!!.onChange(database, oldVersion, newVersion, false)
        }
    }

    fun registerDatabaseChangeListener(listener: DatabaseChangeListener) {
        this.listener = listener
    }

    companion object {
        const val DATABASE_NAME = "MessageDBNew"
        const val DB_VERSION = 1
    }
}
