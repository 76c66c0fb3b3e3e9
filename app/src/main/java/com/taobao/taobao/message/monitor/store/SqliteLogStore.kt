/*
 * Stores full-link monitor logs in the full_link_log SQLite table from MonitorDbHelper, and reads
 * them back for reporting and for filtered queries. The write methods recordData, dropData and
 * updateData each run their whole batch in one transaction, which is marked successful only if the
 * loop finishes without throwing. SqlHelper catches its own per-row errors, so a failed insert or
 * update there does not roll back the other rows. The read methods build a SELECT, run it with
 * rawQuery and pass the cursor to parseCursor, which turns each row back into a FullLinkLog. Every
 * method turns a null database or an exception into false or an empty list.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import app.monitor3.FullLinkLog

class SqliteLogStore : ILogStore<FullLinkLog, FullLinkDragParam> {
    override fun recordData(logList: List<FullLinkLog>): Boolean {
        // If the helper gives no writable database, the function skips the block and returns
        // false. Otherwise it returns true once the transaction has ended, or false from the
        // catch.
        MonitorDbHelper.getInstance().writableDatabase?.run {
            beginTransaction()
            try {
                for (fullLinkLog in logList) {
                    val insertMap = linkedMapOf<String, Any>()
                    insertMap["log_id"] = fullLinkLog.logId
                    insertMap["type_id"] = fullLinkLog.typeId
                    insertMap["usr_id"] = fullLinkLog.usrId
                    insertMap["tcid"] = fullLinkLog.tcid
                    // When srvid is null, the column is left out of the INSERT column list
                    // altogether instead of being bound as null.
                    fullLinkLog.srvid?.let {
                        insertMap["srvid"] = it
                    }
                    insertMap["tctp"] = fullLinkLog.tctp
                    insertMap["stctp"] = fullLinkLog.stctp
                    insertMap["step_id"] = fullLinkLog.stepId
                    insertMap["parent"] = fullLinkLog.parent
                    insertMap["code"] = fullLinkLog.code
                    insertMap["direction"] = fullLinkLog.direction
                    insertMap["sdk_version"] = fullLinkLog.sdkVersion
                    insertMap["device_id"] = fullLinkLog.deviceId
                    insertMap["app_key"] = fullLinkLog.appKey
                    insertMap["app_version"] = fullLinkLog.appVersion
                    // Android binds a Boolean as 1 or 0, which is why the readers test is_colored
                    // against 1.
                    insertMap["is_colored"] = fullLinkLog.isColored
                    insertMap["time"] = fullLinkLog.ttime

                    // ext and tileExt are stored as JSON text, and parseCursor parses them back.
                    fullLinkLog.ext?.let {
                        insertMap["ext"] = JSON.toJSONString(it)
                    }
                    fullLinkLog.tileExt?.let {
                        insertMap["tile_ext"] = JSON.toJSONString(it)
                    }
                    SqlHelper.insertRow(this, "full_link_log", insertMap)
                }
                // endTransaction commits only after setTransactionSuccessful. An exception skips
                // that call, so the early return false still passes through finally and rolls back
                // the whole batch.
                setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
                return false
            } finally {
                endTransaction()
            }
            return true
        }
        return false
    }

    override fun dropData(logList: List<FullLinkLog>): Boolean {
        // Deletes each given log by its log_id inside one transaction. The ?: branch runs only
        // when there is no database, because the run block always returns.
        MonitorDbHelper.getInstance().writableDatabase?.run {
            try {
                beginTransaction()
                for (fullLinkLog in logList) {
                    execSQL(
                        "DELETE FROM full_link_log WHERE log_id = ?",
                        arrayOf(fullLinkLog.logId)
                    )
                }
                setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
                return false
            } finally {
                endTransaction()
            }
            return true
        } ?: run {
            MessageLog.e(TAG, "db is null")
            return false
        }
    }

    override fun dropOldData(): Boolean {
        try {
            // The cutoff is computed when the call is made. For example, if now is
            // 1,000,000,000,000 ms, rows with time below 999,395,200,000 are removed.
            MonitorDbHelper.getInstance().writableDatabase?.run {
                // 删除一周前的日志
                execSQL(
                    "DELETE FROM full_link_log WHERE time < ${System.currentTimeMillis() - 604800000}"
                )
            } ?: run {
                // A missing database is turned into an exception, so the shared catch logs it and
                // reports false.
                throw RuntimeException("db is null")
            }
        } catch (e: Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
            return false
        }

        return true
    }

    /**
     * The query keeps rows with time after now minus 259,200,000 ms. It has no ORDER BY, so which
     * rows survive the 5000 limit is left to SQLite. Any failure returns an empty list.
     */
    override fun getNeedReportDatas(): MutableList<FullLinkLog> {
        // 只查询最近三天的染色日志
        val querySQL =
            "SELECT * FROM full_link_log WHERE time > ${System.currentTimeMillis() - 259200000} AND is_colored = 1 LIMIT 5000"
        MessageLog.i(TAG, "querySQL = $querySQL")
        var cursor: Cursor? = null
        try {
            MonitorDbHelper.getInstance().writableDatabase?.run {
                cursor = rawQuery(
                    querySQL,
                    null
                ) ?: throw RuntimeException("db is null")
            } ?: run {
                throw RuntimeException("db is null")
            }
            // Parsing happens before finally closes the cursor, so the returned list never depends
            // on the open cursor.
            cursor?.run {
                return parseCursor(this)
            }
        } catch (e: java.lang.Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return mutableListOf()
    }

    /**
     * Reads from the cursor's current position to its end; a fresh query cursor starts before the
     * first row. The time column maps to ttime, and isColored is true only when the stored value
     * is exactly 1.
     */
    fun parseCursor(cursor: Cursor): ArrayList<FullLinkLog> {
        val fullLinkLogList: ArrayList<FullLinkLog> = arrayListOf()
        while (cursor.moveToNext()) {
            val log = FullLinkLog(
                logId = cursor.getString(cursor.getColumnIndex("log_id")),
                typeId = cursor.getInt(cursor.getColumnIndex("type_id")),
                usrId = cursor.getString(cursor.getColumnIndex("usr_id")),
                tcid = cursor.getString(cursor.getColumnIndex("tcid")),
                srvid = cursor.getString(cursor.getColumnIndex("srvid")),
                tctp = cursor.getString(cursor.getColumnIndex("tctp")),
                stctp = cursor.getString(cursor.getColumnIndex("stctp")),
                stepId = cursor.getString(cursor.getColumnIndex("step_id")),
                parent = cursor.getString(cursor.getColumnIndex("parent")),
                code = cursor.getString(cursor.getColumnIndex("code")),
                direction = cursor.getInt(cursor.getColumnIndex("direction")),
                sdkVersion = cursor.getString(cursor.getColumnIndex("sdk_version")),
                deviceId = cursor.getString(cursor.getColumnIndex("device_id")),
                appKey = cursor.getString(cursor.getColumnIndex("app_key")),
                appVersion = cursor.getString(cursor.getColumnIndex("app_version")),
                ttime = cursor.getLong(cursor.getColumnIndex("time")),
                ext = cursor.getString(cursor.getColumnIndex("ext"))
                    ?.let {
                        // Each ext value is flattened to a String with toString, so nested JSON
                        // becomes its text form. Text that cannot be parsed gives ext = null and
                        // does not drop the row.
                        try {
                            val extJSONObject = JSON.parseObject(it)
                            val extMap = mutableMapOf<String, String>()
                            extJSONObject?.forEach { entry ->
                                extMap[entry.key] = entry.value.toString()
                            }
                            extMap
                        } catch (e: Exception) {
                            null
                        }
                    },
                tileExt = cursor.getString(cursor.getColumnIndex("tile_ext"))
                    ?.let {
                        // tileExt keeps the parsed JSON object as it is; malformed text becomes
                        // null.
                        try {
                            JSON.parseObject(it)
                        } catch (e: Exception) {
                            null
                        }
                    },
                isColored = cursor.getInt(cursor.getColumnIndex("is_colored")) == 1
            )
            fullLinkLogList.add(log)
        }
        return fullLinkLogList
    }

    /**
     * Applies each UpdateDataParam as a single-column UPDATE keyed by logId. Because updateRow
     * swallows its own errors, the result is true whenever the database exists and the loop itself
     * does not throw.
     */
    override fun updateData(updateDatas: MutableList<UpdateDataParam>): Boolean {
        MonitorDbHelper.getInstance().writableDatabase?.run {
            beginTransaction()
            try {
                for (updateData in updateDatas) {
                    SqlHelper.updateRow(
                        database = this,
                        updateKey = updateData.updateKey,
                        updateValue = updateData.value,
                        whereValue = updateData.logId
                    )
                }
                setTransactionSuccessful()
            } catch (e: Exception) {
                MessageLog.e(TAG, Log.getStackTraceString(e))
                return false
            } finally {
                endTransaction()
            }

            return true
        }
        return false
    }

    override fun getDragDatas(dragParam: FullLinkDragParam): MutableList<FullLinkLog> {
        val query = dragParam
        // selectionArgs must follow placeholder order: usr_id is bound first, then the optional
        // tctp value. typeId, startTime and endTime are written into the SQL text directly.
        val selectionArgs = arrayListOf("${query.userId}")
        val dragSQLBuilder =
            StringBuilder("SELECT * FROM full_link_log WHERE type_id = ${query.typeId} AND usr_id = ? AND time >= ${query.startTime} AND time <= ${query.endTime} ")
        // With a traceType such as "1", the query also requires tctp to be that value or "-2".
        // When traceType is null, no tctp filter is added.
        query.traceType?.let { traceType ->
            selectionArgs.add(traceType)
            " AND tctp in (?, \"-2\") "
        }?.let {
            dragSQLBuilder.append(it)
        }

        dragSQLBuilder.append(" LIMIT 5000")

        val dragSQL = dragSQLBuilder.toString()
        MessageLog.e(TAG, "dragSQL = $dragSQL")
        var cursor: Cursor? = null
        try {
            MonitorDbHelper.getInstance().writableDatabase?.run {
                cursor = rawQuery(
                    dragSQL,
                    selectionArgs.toTypedArray()
                ) ?: throw RuntimeException("db is null")
            } ?: run {
                throw RuntimeException("db is null")
            }
            cursor?.run {
                return parseCursor(this)
            }
        } catch (e: java.lang.Exception) {
            MessageLog.e(TAG, Log.getStackTraceString(e))
        } finally {
            cursor?.close()
        }
        return arrayListOf()
    }

    companion object {
        private const val TAG = "MonitorManager"
    }


}
