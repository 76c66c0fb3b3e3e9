/*
 * Builds and runs parameterised INSERT and UPDATE statements on a SQLite database and logs the SQL
 * text first. Any Exception is caught and logged here rather than thrown, so callers such as
 * SqliteLogStore cannot tell from these calls whether a row was written.
 */
package com.taobao.taobao.message.monitor.store

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.kit.util.MessageLog

object SqlHelper {
    val CONFLICT_CLAUSES =
        arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

    fun insertRow(database: SQLiteDatabase, tableName: String, insertMap: LinkedHashMap<String, Any>) {
        try {
            val sql = StringBuilder()
            sql.append("INSERT")
            sql.append(CONFLICT_CLAUSES[0])
            sql.append(" INTO ")
            sql.append(tableName)
            sql.append('(')
            var args: Array<Any?>? = null
            // Keys are written in map iteration order, so with a LinkedHashMap such as {log_id,
            // time} the SQL becomes "INSERT INTO full_link_log(log_id,time) VALUES (?,?)", and
            // args holds the two values in that same order.
            val size = if (insertMap != null && !insertMap.isEmpty()) insertMap.size else 0
            if (size > 0) {
                args = arrayOfNulls(size)
                var i = 0
                for (colName in insertMap.keys) {
                    sql.append(if (i > 0) "," else "")
                    sql.append(colName)
                    insertMap[colName]?.let {
                        args[i++] = it
                    }

                }
                sql.append(')')
                sql.append(" VALUES (")
                i = 0
                while (i < size) {
                    sql.append(if (i > 0) ",?" else "?")
                    i++
                }
            } else {
                // With an empty map, no values are bound and the statement becomes "INSERT INTO
                // <table>(null) VALUES (NULL)".
                sql.append("null) VALUES (NULL")
            }
            sql.append(')')

            MessageLog.i("MonitorManager", "sql = $sql")
            database.execSQL(sql.toString(), args)
        } catch (e: Exception) {
            MessageLog.e(
                "MonitorManager",
                Log.getStackTraceString(e)
            )
        }


    }

    /**
     * updateKey is spliced into the statement text as a column name, while updateValue and
     * whereValue are bound in that order to the two placeholders; the table and the log_id match
     * are fixed.
     */
    fun updateRow(database: SQLiteDatabase, updateKey: String, updateValue: Any, whereValue: String) {
        try {
            val sql = StringBuilder()
            sql.append("UPDATE full_link_log SET $updateKey = ? WHERE log_id = ?")
            MessageLog.e("MonitorManager", "update SQL = $sql")
            database.execSQL(sql.toString(), arrayOf(updateValue, whereValue))
        } catch (e: Exception) {
            MessageLog.e(
                "MonitorManager",
                Log.getStackTraceString(e)
            )
        }
    }
}
