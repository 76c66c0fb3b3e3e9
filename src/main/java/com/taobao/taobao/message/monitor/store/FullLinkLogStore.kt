/*
 * Persists full-link logs in one SQLite table and reads them back for reporting and for queries
 * over a time window. recordData inserts rows in one transaction, storing the ext and tileExt maps
 * as JSON text. getNeedReportDatas and getDragDatas run SELECT * queries whose cursors
 * getDataFromCursor turns back into FullLinkLog objects. dropData, updateData and dropOldData
 * remove or change rows by log id or by age. Every method fetches the database from
 * DatabaseHelper, and createTable has to have run on that database before the others can find the
 * table.
 */
package com.taobao.taobao.message.monitor.store

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.FullLinkDragParam
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.IDragParam

class FullLinkLogStore : ILogStore<FullLinkLog> {

    companion object {
        const val TABLE_NAME = "full_link_log"
        const val LOG_ID = "log_id"
        const val TYPE_ID = "type_id"
        const val USR_ID = "usr_id"
        const val TRACE_ID = "tcid"
        const val SERVER_ID = "srvid"
        const val TRACE_TYPE = "tctp"
        const val SUB_TRACE_TYPE = "stctp"
        const val STEP_ID = "step_id"
        const val PARENT = "parent"
        const val CODE = "code"
        const val DIRECTION = "direction"
        const val SDK_VERSION = "sdk_version"
        const val DEVICE_ID = "device_id"
        const val APP_KEY = "app_key"
        const val APP_VERSION = "app_version"
        const val TIME = "time"
        const val EXT = "ext"
        const val TILE_EXT = "tile_ext"
        const val COLORED = "is_colored"
        /**
         * 创建表sql
         */
        fun createTable(db: SQLiteDatabase?) {
            // srvid, ext and tile_ext are the only nullable columns, and no primary key or unique
            // constraint is declared, so log_id by itself does not prevent two rows with the same
            // id. IF NOT EXISTS means a second call leaves an existing table, including its
            // columns, unchanged.
            val sql = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                    "$LOG_ID TEXT NOT NULL, " +
                    "$TYPE_ID INTEGER NOT NULL, " +
                    "$USR_ID TEXT NOT NULL," +
                    "$TRACE_ID TEXT NOT NULL, " +
                    "$SERVER_ID TEXT, " +
                    "$TRACE_TYPE TEXT NOT NULL," +
                    "$SUB_TRACE_TYPE TEXT NOT NULL, " +
                    "$STEP_ID TEXT NOT NULL, " +
                    "$PARENT TEXT NOT NULL," +
                    "$CODE TEXT NOT NULL, " +
                    "$DIRECTION INTEGER NOT NULL, " +
                    "$SDK_VERSION TEXT NOT NULL, " +
                    "$DEVICE_ID TEXT NOT NULL, " +
                    "$APP_KEY TEXT NOT NULL," +
                    "$APP_VERSION TEXT NOT NULL," +
                    " $COLORED INTEGER NOT NULL," +
                    "$TIME INTEGER NOT NULL," +
                    "$EXT TEXT," +
                    " $TILE_EXT TEXT);"
            MessageLog.e("MonitorManager", "createSQL = $sql")
            try {
                // The elvis throw turns a null db into an exception, so a missing database and a
                // failing statement both end in the same logged catch. The function never
                // rethrows.
                db?.execSQL(sql) ?: throw RuntimeException("db is null")
            } catch (e: Exception) {
                MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            }
        }
    }

    override fun getDragDatas(dragParam: IDragParam): List<FullLinkLog> {
        // The cast throws ClassCastException for any other IDragParam type; after the cast the
        // call resolves to the FullLinkDragParam overload below rather than to itself.
        return getDragDatas(dragParam as FullLinkDragParam);
    }

    /**
     * 删除过期数据
     */
    override fun dropOldData(): Boolean {
        try {
            // A null db is thrown into the catch, which makes the method return false.
            val db: SQLiteDatabase? = DatabaseHelper.getInstance()?.getDB()
                    ?: throw  RuntimeException("db is null")

            // 全链路，删除一周前的数据
            val fullLinkDeleteSQL = "DELETE FROM $TABLE_NAME WHERE $TIME < " +
                    (System.currentTimeMillis() - 604800000)

            // 604800000 ms is 7 × 24 × 3600 × 1000, so rows whose time is more than seven days
            // before now are removed; the comparison assumes time holds epoch milliseconds like
            // currentTimeMillis.
            db?.execSQL(fullLinkDeleteSQL)
            return true
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return false
        }
    }

    /**
     * 获取上报的数据
     */
    override fun getNeedReportDatas(): List<FullLinkLog> {
        // 只取最近三天内已染色的数据
        val fullLinkQuerySQL = "SELECT * FROM $TABLE_NAME " +
                "WHERE $TIME > ${System.currentTimeMillis() - 259200000} " +
                "AND $COLORED = 1 " +
                "LIMIT 5000"

        // 259200000 ms is three days, so only rows with time later than now minus three days and
        // is_colored equal to 1 are returned. The query has no ORDER BY, so when more than 5000
        // rows match, the query does not define which 5000 come back.
        MessageLog.i("MonitorManager", "querySQL = $fullLinkQuerySQL")

        val fullLinkLogList: MutableList<FullLinkLog> = mutableListOf()

        var fullLinkCursor: Cursor? = null

        try {
            val db: SQLiteDatabase? = DatabaseHelper.getInstance()?.getDB()
                    ?: throw  RuntimeException("db is null")

            fullLinkCursor = db?.rawQuery(fullLinkQuerySQL, null)

            // getDataFromCursor builds its whole list before addAll runs, so if reading any row
            // throws, the caller gets an empty list rather than a partial one. The finally block
            // closes the cursor on both paths.
            fullLinkLogList.addAll(getDataFromCursor(fullLinkCursor))
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            fullLinkCursor?.close()
        }
        return fullLinkLogList
    }

    /**
     * 获取拖拽的数据
     */
    fun getDragDatas(dragParam: FullLinkDragParam): List<FullLinkLog> {
        val dragSql = StringBuilder()
        // userId is bound through the first ? placeholder, while typeId, startTime and endTime are
        // written into the SQL text. Both time bounds are inclusive, so startTime 1000 and endTime
        // 2000 match rows at exactly 1000 and 2000.
        val selectionArgs = mutableListOf("${dragParam.userId}")
        // 拼where
        dragSql.append(
                "SELECT * FROM $TABLE_NAME " +
                        "WHERE " +
                        "$TYPE_ID = ${dragParam.typeId} " +
                        "AND $USR_ID = ? " +
                        "AND $TIME >= ${dragParam.startTime} " +
                        "AND $TIME <= ${dragParam.endTime}" +
                        " "
        )
        val traceType = dragParam.traceType
        if (traceType != null) {
            // 当tctp非-2时，将tctp为-2的结果也补齐
            dragSql.append(" AND $TRACE_TYPE in (?, \"-2\") ")
            // This argument binds the second ? placeholder, after usr_id, so the order of adds
            // must follow the order of placeholders in the text. With traceType "5" the filter is
            // tctp in ("5", "-2"); with a null traceType no tctp filter is applied.
            selectionArgs.add(traceType)
        }
        // 拼limit
        dragSql.append(" LIMIT 5000")

        MessageLog.e("MonitorManager", "dragSQL = $dragSql")
        val fullLinkLogList: MutableList<FullLinkLog> = mutableListOf()

        var fullLinkCursor: Cursor? = null

        try {
            val db: SQLiteDatabase? = DatabaseHelper.getInstance()?.getDB()
                    ?: throw  RuntimeException("db is null")
            // A null db was already thrown into the catch above, so the safe calls here only run
            // with a real database.
            fullLinkCursor = db?.rawQuery(dragSql.toString(), selectionArgs.toTypedArray())

            fullLinkLogList.addAll(getDataFromCursor(fullLinkCursor))

        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        } finally {
            fullLinkCursor?.close()
        }

        return fullLinkLogList
    }

    /**
     * 删除已上报的数据
     */
    override fun dropData(logList: List<FullLinkLog>): Boolean {
        val db: SQLiteDatabase? = DatabaseHelper.getInstance()?.getDB()
        // Without a database the method returns false before any transaction is started.
        if (null == db) {
            MessageLog.e("MonitorManager", "db is null")
            return false
        }

        try {
            // Every delete runs inside one transaction. If any statement throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls back all of
            // them, so either every listed log id is removed or none is. Each delete removes all
            // rows that share that log id.
            db.beginTransaction()

            for (entry in logList) {
                // 删除缓存数据
                val fullLinkDeleteFirstPageSQL = "DELETE FROM $TABLE_NAME " +
                        "WHERE $LOG_ID = ?"
                db.execSQL(fullLinkDeleteFirstPageSQL, arrayOf<Any?>(entry.logId))
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return false
        } finally {
            db.endTransaction()
        }

        // An empty logList commits an empty transaction and still returns true.
        return true
    }

    /**
     * 更新数据
     */
    override fun updateData(updateDatas: List<UpdateDataParam>): Boolean {
        // A missing database returns false before beginTransaction, so the finally block only ends
        // a transaction that was actually begun.
        val db = DatabaseHelper.getInstance()?.getDB()
                ?: return false
        // 开启事务
        db.beginTransaction()
        try {
            updateDatas.forEach {
                // 按 log_id 更新对应字段
                update(
                        db,
                        TABLE_NAME,
                        it.updateKey,
                        it.value,
                        LOG_ID,
                        it.logId
                )
            }

            // Marking success only after the loop means one failing item rolls back every earlier
            // update when endTransaction runs. An empty list commits nothing and returns true.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return false
        } finally {
            db.endTransaction()
        }
        return true
    }

    /**
     * 存储数据
     */
    override fun recordData(logList: List<FullLinkLog>): Boolean {
        val db = DatabaseHelper.getInstance()?.getDB()
                ?: return false
        // 开启事务
        db.beginTransaction()
        try {

            logList.forEach {
                // Only non-null optional fields are added, so a null srvid, ext or tileExt leaves
                // that key out and that column gets no value from this row. Every other column
                // receives the log's field directly.
                val contentValues = LinkedHashMap<String, Any>()
                contentValues[LOG_ID] = it.logId
                contentValues[TYPE_ID] = it.typeId
                contentValues[USR_ID] = it.usrId

                contentValues[TRACE_ID] = it.tcid
                it.srvid?.let { srvid ->
                    contentValues[SERVER_ID] = srvid
                }
                contentValues[TRACE_TYPE] = it.tctp

                contentValues[SUB_TRACE_TYPE] = it.stctp

                contentValues[STEP_ID] = it.stepId
                contentValues[PARENT] = it.parent

                contentValues[CODE] = it.code

                contentValues[DIRECTION] = it.direction

                contentValues[SDK_VERSION] = it.sdkVersion

                contentValues[DEVICE_ID] = it.deviceId

                contentValues[APP_KEY] = it.appKey

                contentValues[APP_VERSION] = it.appVersion

                contentValues[COLORED] = it.isColored

                contentValues[TIME] = it.ttime


                // ext and tileExt are serialized with fastjson. On reading, getDataFromCursor
                // turns ext back into a map of strings but keeps tileExt as a parsed JSON object.
                it.ext?.let { ext ->
                    val jsonObject = JSON.toJSONString(ext)
                    contentValues[EXT] = jsonObject
                }

                it.tileExt?.let { tileExt ->
                    val jsonObject = JSON.toJSONString(tileExt)
                    contentValues[TILE_EXT] = jsonObject
                }

                // 存储数据
                insertWithOnConflict(
                        db,
                        TABLE_NAME,
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_NONE
                )
            }

            // CONFLICT_NONE requests no conflict algorithm, and the table has no unique key, so
            // recording a log id that is already stored adds a second row. One failing insert
            // rolls back the whole batch and the method returns false.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            return false
        } finally {
            db.endTransaction()
        }
        return true
    }

    /**
     * A null cursor gives an empty list. Otherwise moveToNext steps from before the first row
     * through to the last, adding one FullLinkLog per row.
     */
    private fun getDataFromCursor(cursor: Cursor?): List<FullLinkLog> {
        val fullLinkLogList: MutableList<FullLinkLog> = mutableListOf()
        if (null == cursor) {
            return fullLinkLogList
        }

        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a column missing from the result, and reading index -1
            // fails, so the query must return every column read here; SELECT * does.
            val logId = cursor.getString(cursor.getColumnIndex(LOG_ID))
            val typeId = cursor.getInt(cursor.getColumnIndex(TYPE_ID))
            val usrId = cursor.getString(cursor.getColumnIndex(USR_ID))
            val tcId = cursor.getString(cursor.getColumnIndex(TRACE_ID))
            // srvid is nullable in the schema, so getString can return null here, and srvId may
            // also be null.
            val srvId = cursor.getString(cursor.getColumnIndex(SERVER_ID))
            val tctp = cursor.getString(cursor.getColumnIndex(TRACE_TYPE))
            val stctp = cursor.getString(cursor.getColumnIndex(SUB_TRACE_TYPE))
            val stepId = cursor.getString(cursor.getColumnIndex(STEP_ID))
            val parent = cursor.getString(cursor.getColumnIndex(PARENT))
            val code = cursor.getString(cursor.getColumnIndex(CODE))
            val direction = cursor.getInt(cursor.getColumnIndex(DIRECTION))
            val sdkVersion = cursor.getString(cursor.getColumnIndex(SDK_VERSION))
            val deviceId = cursor.getString(cursor.getColumnIndex(DEVICE_ID))
            val appKey = cursor.getString(cursor.getColumnIndex(APP_KEY))
            val appVersion = cursor.getString(cursor.getColumnIndex(APP_VERSION))
            val ttime = cursor.getLong(cursor.getColumnIndex(TIME))

            val ext = cursor.getString((cursor.getColumnIndex(EXT)))
            // A stored ext such as {"a":1,"b":true} becomes the map a→"1", b→"true". Text that
            // fails to parse yields a null ext instead of failing the row.
            val extMap = if (null != ext) {
                try {
                    val jsonObject = JSON.parseObject(ext)
                    val map = mutableMapOf<String, String>()
                    if (null != jsonObject) {
                        for (entry in jsonObject.entries) {
                            val key = entry.key
                            val value = entry.value

                            map[key] = value.toString()
                        }
                    }

                    map
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            val tileExt = cursor.getString((cursor.getColumnIndex(TILE_EXT)))
            // tileExt is kept as the parsed JSON object, with its values left in their JSON types;
            // unparseable text also becomes null.
            val tileExtMap = if (null != tileExt) {
                try {
                    JSON.parseObject(tileExt)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }

            // Only a stored 1 reads as colored; any other integer becomes false.
            val coloredInt = cursor.getInt(cursor.getColumnIndex(COLORED))

            // The arguments are positional, so their order has to match the FullLinkLog
            // constructor's parameter order; swapping two String fields would still compile.
            val fullLinkLog = FullLinkLog(
                    logId,
                    typeId,
                    usrId,
                    tcId,
                    srvId,
                    tctp,
                    stctp,
                    stepId,
                    parent,
                    code,
                    direction,
                    sdkVersion,
                    deviceId,
                    appKey,
                    appVersion,
                    ttime,
                    extMap,
                    tileExtMap,
                    coloredInt == 1
            )
            fullLinkLogList.add(fullLinkLog)
        }

        return fullLinkLogList
    }
}
