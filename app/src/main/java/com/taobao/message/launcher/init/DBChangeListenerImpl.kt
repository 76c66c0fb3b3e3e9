/*
 * Receives database lifecycle callbacks (creation, version change, DAO session setup, drop) and
 * ignores them all, since every override has an empty body.
 */
package com.taobao.message.launcher.init

import android.database.sqlite.SQLiteDatabase
import com.taobao.message.db.DatabaseChangeListener
import org.greenrobot.greendao.AbstractDaoSession

class DBChangeListenerImpl(private val identifier: String) : DatabaseChangeListener {
    override fun onCreate(db: SQLiteDatabase?) {

    }

    override fun onChange(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int, isExecSql: Boolean) {

    }

    /**
     * Leaves daoSessionMap untouched, so no sessions are added here.
     */
    override fun daoSessionPlugin(daoSessionMap: MutableMap<String, AbstractDaoSession>?, db: SQLiteDatabase?) {

    }

    override fun onDrop(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

    }

}
