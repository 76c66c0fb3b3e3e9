/*
 * Builds SQL for monitor log tables and runs it on the given SQLiteDatabase: an insert with a
 * chosen conflict clause and one placeholder per column, and a one-column update. Both log the SQL
 * and turn any exception into a logged stack trace and a false result.
 */
package com.taobao.taobao.message.monitor.store

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.taobao.message.kit.util.MessageLog

/**
 * monitor模块数据库帮助类.
 */
private val CONFLICT_VALUES = arrayOf("", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE ")

fun  insertWithOnConflict(db:SQLiteDatabase, table: String, nullColumnHack: String?, initialValues: Map<String, Any?>, conflictAlgorithm: Int):Boolean{
    try {
        val sql = StringBuilder();
        sql.append("INSERT");
        // conflictAlgorithm indexes CONFLICT_VALUES from 0 to 5, so 5 gives INSERT OR REPLACE
        // INTO; any other index throws and is caught below, returning false.
        sql.append(CONFLICT_VALUES[conflictAlgorithm]);
        sql.append(" INTO ");
        sql.append(table);
        sql.append('(');
        var bindArgs: Array<Any?>? = null;
        var size = if (!initialValues.isEmpty()) initialValues.size else 0;
        if (size > 0) {
            bindArgs = arrayOfNulls<Any>(size);
            var i = 0;
            for (colName in initialValues.keys) {
                sql.append(if (i > 0) "," else "")
                sql.append(colName);
                val value=initialValues[colName];
                if (value != null) {
                    // i also advances for null values, so each slot in bindArgs matches its
                    // column's position, and a null value leaves that slot null.
                    bindArgs[i++] = value;
                } else {
                    i++;
                }
            }
            sql.append(')');
            sql.append(" VALUES (");
            i = 0;
            while (i < size) {
                sql.append(if (i > 0) ",?" else "?");
                i++;
            }
        } else {
            // With no values, the nullColumnHack column is inserted as NULL, giving for example
            // t(col) VALUES (NULL).
            sql.append(nullColumnHack + ") VALUES (NULL");
        }
        sql.append(')');
        MessageLog.i("MonitorManager","sql = $sql");
        db.execSQL(sql.toString(), bindArgs ?: arrayOf<Any?>());
    } catch (e: Exception) {
        MessageLog.e("MonitorManager",Log.getStackTraceString(e));
        return false;
    }
    return true
}

fun update(db: SQLiteDatabase,table:String, updateKey:String,updateValue:Any,whereKey:String,whereValue:Any):Boolean {
    try {

        val updateSQL = StringBuilder();
        // Only whereValue is bound; updateValue goes into the SQL text as its string form.
        updateSQL.append("UPDATE " + table + " SET " + updateKey + " = " + updateValue + " WHERE " + whereKey + " = ?");
        MessageLog.e("MonitorManager", "update SQL = $updateSQL");

        db.execSQL(updateSQL.toString(), arrayOf(whereValue));
        return true

    }catch (e:Exception){
        MessageLog.e("MonitorManager", Log.getStackTraceString(e));
        return false;
    }

}
