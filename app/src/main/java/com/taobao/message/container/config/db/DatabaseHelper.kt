/*
 * Opens a separate SQLite database for each identifier and creates all greenDAO tables when that
 * database is first made. The file name is "mp_configurable_" followed by the MD5 of the
 * identifier, at schema version 1.
 */
package com.taobao.message.container.config.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.taobao.message.container.config.db.orm.DaoMaster
import com.taobao.message.kit.util.MD5Util
import com.taobao.message.kit.util.MessageLog
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.database.StandardDatabase

class DatabaseHelper(context: Context, identifier: String)
    : DatabaseOpenHelper(context, DB_NAME + "_" + MD5Util.getInstance().getMD5String(identifier), null, 1) {
    companion object {
        private const val TAG = "DatabaseHelper"
        private const val DB_NAME = "mp_configurable"
    }

    override fun onCreate(db: SQLiteDatabase) {
        MessageLog.e(TAG, "Creating tables for schema version 1")
        // Passing false creates the tables without an IF NOT EXISTS guard; onCreate runs only when
        // the database file is new.
        DaoMaster.createAllTables(StandardDatabase(db), false)
    }


}
