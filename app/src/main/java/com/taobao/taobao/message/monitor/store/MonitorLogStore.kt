/*
 * Stores monitor log records as rows of the SQLite table monitor_log and reads them back for
 * reporting. recordData writes each record inside one transaction, turning the value object into
 * JSON text and each missing field into -1. getNeedReportDatas queries recent colored rows and
 * hands the cursor to readLogs, which reverses that encoding. dropData removes rows by log id, and
 * dropOldData removes rows by age. The database comes from the MonitorDbHelper singleton, and
 * exceptions raised while running SQL are logged and reported as false or an empty list.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.util.Log

import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.IDragParam
import app.monitor3.MonitorLog

class MonitorLogStore : ILogStore<MonitorLog, IDragParam> {

    /**
     * Returns at most 5000 colored rows newer than the cutoff. For example, at now =
     * 1,000,000,000,000 ms the cutoff is 999,740,800,000, because 259200000 ms is 3 × 86,400,000.
     */
    override fun getNeedReportDatas(): MutableList<MonitorLog> {
        // colored logs of the last three days
        val querySQL = "SELECT * FROM monitor_log WHERE time > ${System.currentTimeMillis() - 259200000} AND is_colored = 1 LIMIT 5000"
        MessageLog.i("MonitorManager", "querySQL = $querySQL")
        var cursor: Cursor? = null
        try {
            var db = MonitorDbHelper.getInstance().writableDatabase
            // The safe call gives a null cursor when no database is available, and the check below
            // turns that into an exception so that the catch returns an empty list.
            cursor = db?.rawQuery(querySQL, null)
            if (cursor == null){
                throw RuntimeException("db is null")
            }
            return readLogs(cursor)
        }catch (e: Exception){
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }finally {
            // This runs after the return in the try as well, so the cursor is closed only once
            // readLogs has finished reading it.
            cursor?.close()
        }
        return mutableListOf()
    }

    override fun getDragDatas(dragParam: IDragParam): MutableList<MonitorLog> {
        throw RuntimeException("not impl")
    }

    /**
     * If any delete throws, endTransaction runs without the success mark, so none of the deletes
     * are kept and false is returned. An empty list commits nothing and returns true.
     */
    override fun dropData(logList: List<MonitorLog>): Boolean {
        var db = MonitorDbHelper.getInstance().writableDatabase
        if (db == null){
            MessageLog.e("MonitorManager", "db is null")
            return false
        }
        try {
            db.beginTransaction()
            logList.forEach {
                db.execSQL("DELETE FROM monitor_log WHERE log_id = ?", arrayOf(it.logId))
            }
            db.setTransactionSuccessful()
            return true
        }catch (e: Exception){
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }finally {
            db.endTransaction()
        }
        return false
    }

    override fun updateData(updateDatas: MutableList<UpdateDataParam>): Boolean {
        if (Env.isDebug()){
            throw RuntimeException("not supported")
        }
        return false
    }

    override fun dropOldData(): Boolean {
        // execSQL returns Unit, so the elvis throw fires only when the database itself is null.
        // The catch below then logs it and returns false.
        try {
            // keep the logs of the last seven days
            MonitorDbHelper.getInstance().writableDatabase?.execSQL("DELETE FROM monitor_log WHERE time < ${System.currentTimeMillis() - 604800000}") ?: throw RuntimeException("db is null")
            return true
        }catch (e: Exception){
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
        return false
    }

    /**
     * Either every row is committed, or, after the first exception, none are and false is
     * returned. A null database returns false before any transaction begins.
     */
    override fun recordData(logList: List<MonitorLog>): Boolean {
        var db = MonitorDbHelper.getInstance().writableDatabase ?: return false
        db.beginTransaction()
        try {
            logList.forEach {
                // The keys are the same column names that readLogs later reads back.
                val kv = LinkedHashMap<String, Any>()
                kv["log_id"] = it.logId
                kv["time"] = it.ttime
                kv["log_type"] = it.logType
                kv["usr_id"] = it.usrId
                kv["module"] = it.module
                kv["point"] = it.point
                // When value is null, the key is left out of the map, and readLogs then treats a
                // null value column as no value.
                it.value?.let { value ->
                    kv["value"] = JSON.toJSONString(value)
                }
                kv["device_id"] = it.deviceId
                kv["app_key"] = it.appKey
                kv["app_version"] = it.appVersion
                kv["sdk_version"] = it.sdkVersion
                kv["os_version"] = it.osVer
                kv["device_version"] = it.devVer
                // -1 stores a missing value, booleans are stored as 1 / 0
                kv["login"] = it.login ?: -1
                kv["net"] = it.net ?: -1
                kv["env"] = it.env ?: -1
                kv["mtop"] = it.mtop?.let { mtop ->
                    if (mtop) 1 else 0
                } ?: -1
                kv["accs"] = it.accs?.let { accs ->
                    if (accs) 1 else 0
                } ?: -1
                kv["foreground"] = it.foreground?.let { foreground ->
                    if (foreground) 1 else 0
                } ?: -1
                // This is stored as given, and getNeedReportDatas selects only rows where it
                // equals 1.
                kv["is_colored"] = it.isColored
                SqlHelper.insertRow(db, "monitor_log", kv)
            }
            db.setTransactionSuccessful()
            return true
        }catch (e: Exception){
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }finally {
            db.endTransaction()
        }
        return false
    }

    /**
     * Reads from the cursor's current position to its end and does not close the cursor, which
     * stays the caller's job. Every row becomes one MonitorLog in query order.
     */
    fun readLogs(cursor: Cursor): ArrayList<MonitorLog> {
        val logs = ArrayList<MonitorLog>()
        while (cursor.moveToNext()) {
            val login = cursor.getInt(cursor.getColumnIndex("login"))
            val net = cursor.getInt(cursor.getColumnIndex("net"))
            val env = cursor.getInt(cursor.getColumnIndex("env"))
            val logId = cursor.getString(cursor.getColumnIndex("log_id"))
            val time = cursor.getLong(cursor.getColumnIndex("time"))
            val logType = cursor.getInt(cursor.getColumnIndex("log_type"))
            val usrId = cursor.getString(cursor.getColumnIndex("usr_id"))
            val module = cursor.getString(cursor.getColumnIndex("module"))
            val point = cursor.getString(cursor.getColumnIndex("point"))
            val valueStr = cursor.getString(cursor.getColumnIndex("value"))
            // A value that fails to parse is logged and becomes null, so one bad row does not lose
            // the rest of the batch.
            val value = valueStr?.run {
                return@run try {
                    JSON.parseObject(this)
                }catch (e: Exception){
                    MessageLog.e("MonitorManager", Log.getStackTraceString(e))
                    null
                }
            }
            val deviceId =  cursor.getString(cursor.getColumnIndex("device_id"))
            val appKey =  cursor.getString(cursor.getColumnIndex("app_key"))
            val appVersion =  cursor.getString(cursor.getColumnIndex("app_version"))
            val sdkVersion =  cursor.getString(cursor.getColumnIndex("sdk_version"))
            val osVer =  cursor.getString(cursor.getColumnIndex("os_version"))
            val devVer =  cursor.getString(cursor.getColumnIndex("device_version"))
            // -1 marks a missing value, booleans are stored as 1 / 0
            val mtop = cursor.getInt(cursor.getColumnIndex("mtop")).run {
                if (this == -1) {
                    null
                } else {
                    when (this) {
                        0 -> {
                            false
                        }
                        1 -> {
                            true
                        }
                        else -> null
                    }
                }
            }
            val accs = cursor.getInt(cursor.getColumnIndex("accs")).run {
                if (this == -1) {
                    null
                } else {
                    when (this) {
                        0 -> {
                            false
                        }
                        1 -> {
                            true
                        }
                        else -> null
                    }
                }
            }
            val foreground = cursor.getInt(cursor.getColumnIndex("foreground")).run {
                if (this == -1) {
                    null
                } else {
                    when (this) {
                        0 -> false
                        1 -> true
                        else -> null
                    }
                }
            }
            // Any stored number other than 1, including -1, reads as false rather than null.
            val isColored = cursor.getInt(cursor.getColumnIndex("is_colored")) == 1
            // The arguments are positional, so their order must match MonitorLog's constructor.
            // Login, net and env map -1 back to null, and any other number passes through
            // unchanged.
            val filterField = MonitorLog(
                logId,
                time,
                logType,
                usrId,
                module,
                point,
                value,
                deviceId,
                appKey,
                appVersion,
                sdkVersion,
                osVer,
                devVer,
                if (login == -1) {
                    null
                } else {
                    login
                },
                if (net == -1) {
                    null
                } else {
                    net
                },
                if (env == -1) {
                    null
                } else {
                    env
                },
                mtop,
                accs,
                foreground,
                isColored
            )
            logs.add(filterField)
        }
        return logs
    }
}
