/*
 * Access to the module's file cache and database, both looked up through AVFS managers by the
 * module name DAO_NAME. Storage forwards object writes and reads to that file cache, and results
 * arrive through callbacks. DB builds INSERT, UPDATE and DELETE SQL text from column maps, passes
 * the values as bound ? arguments and runs the statement through execUpdate. Every DB method
 * except getDb catches exceptions, prints them, and returns null or false instead of throwing.
 */
package com.taobao.tao.messagekit.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.alivfssdk.adapter.AVFSDBCursor;
import com.taobao.alivfssdk.adapter.AVFSDataBase;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.alivfssdk.database.AVFSDBManager;

public class MsgDao {
    public final static String DAO_NAME = "message_kit";

    // 文件缓存使用，调用注意线程安全
    public static class Storage {
        public static void saveFile(@NonNull String key, Object value, IAVFSCache
                .OnObjectSetCallback callback) {
            AVFSCacheManager.getInstance().cacheForModule(DAO_NAME).getFileCache().setObjectForKey
                    (key, value, callback);
        }

        /**
         * Nothing is returned here: the cached object reaches the caller only through the
         * callback.
         */
        public static void getFile(@NonNull String key, Object value, IAVFSCache.OnObjectGetCallback callback) {
            AVFSCacheManager.getInstance().cacheForModule(DAO_NAME).getFileCache().objectForKey
                    (key, callback);
        }
    }

    // 数据库缓存使用，调用注意线程安全
    public static class DB {
        /**
         * Indexed by the SQLiteDatabase CONFLICT_* codes 0 to 5, so the order must stay as it is.
         * For example, CONFLICT_IGNORE (4) selects " OR IGNORE ".
         */
        public final static String[] CONFLICT_VALUES = new String[]
                {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

        /**
         * Returns null when getDb or the query throws, so callers must check for null before
         * reading the cursor.
         */
        public static AVFSDBCursor rawQuery(String sql, String[] selectionArgs) {
            AVFSDBCursor result = null;
            try {
                result = getDb().execQuery(sql, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Uses OR IGNORE, so SQLite skips a row that would break a unique constraint instead of
         * failing.
         */
        public static boolean insert(String table, String nullColumnHack, ContentValues values) {
            return insertWithOnConflict(table, nullColumnHack, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        }

        /**
         * Uses OR REPLACE, so SQLite deletes a conflicting row and inserts the new one.
         */
        public static boolean replace(String table, String nullColumnHack, ContentValues values) {
            return insertWithOnConflict(table, nullColumnHack, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }

        /**
         * A conflictAlgorithm outside 0 to 5 throws while indexing CONFLICT_VALUES. That exception
         * is caught, and the method returns false.
         */
        public static boolean insertWithOnConflict(String table, String nullColumnHack,
                                                   ContentValues initialValues, int conflictAlgorithm) {
            boolean insert = false;
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT");
                sql.append(CONFLICT_VALUES[conflictAlgorithm]); // SQLiteDatabase.CONFLICT_VALUES
                sql.append(" INTO ");
                sql.append(table);
                sql.append('(');

                Object[] bindArgs = null;
                // Null and empty values both give size 0, which leads to the nullColumnHack
                // branch.
                int size = (initialValues != null && initialValues.size() > 0) ? initialValues.size() : 0;
                if (size > 0) {
                    bindArgs = new Object[size];
                    int i = 0;
                    // Column names go into the SQL text while values are bound in the same
                    // iteration order. For example, {a=1, b=2} with IGNORE gives "INSERT OR IGNORE
                    // INTO t(a,b) VALUES (?,?)" with args [1, 2].
                    for (String colName : initialValues.keySet()) {
                        sql.append((i > 0) ? "," : "");
                        sql.append(colName);
                        bindArgs[i++] = initialValues.get(colName);
                    }
                    sql.append(')');
                    sql.append(" VALUES (");
                    for (i = 0; i < size; i++) {
                        sql.append((i > 0) ? ",?" : "?");
                    }
                } else {
                    // With no values, the statement inserts one row with NULL in nullColumnHack,
                    // for example "INSERT INTO t(col) VALUES (NULL)", and bindArgs stays null.
                    sql.append(nullColumnHack).append(") VALUES (NULL");
                }
                // This closing parenthesis ends the VALUES list in both branches.
                sql.append(')');
                insert = getDb().execUpdate(sql.toString(), bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return insert;
        }

        public static boolean delete(String table, String whereClause, String[] whereArgs) {
            try {
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM ");
                sql.append(table);
                // A null or empty whereClause leaves out WHERE, so every row in the table is
                // deleted.
                String where = (!TextUtils.isEmpty(whereClause)) ? " WHERE " + whereClause : "";
                sql.append(where);
                return getDb().execUpdate(sql.toString(), whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public static boolean update(String table, ContentValues values, String whereClause,
                                     String[] whereArgs) {
            boolean update = false;
            try {
                StringBuilder sql = new StringBuilder(120);
                sql.append("UPDATE ");
                // Index 0 is the empty string, so the text reads "UPDATE t SET ...".
                sql.append(CONFLICT_VALUES[0]); // SQLiteDatabase.CONFLICT_NONE
                sql.append(table);
                sql.append(" SET ");
                // move all bind args to one array
                int setValuesSize = values.size();
                // Where args go after the SET args to match the order of the placeholders. For
                // example, values {x} with where "id=?" and args ["5"] gives "UPDATE t SET x=?
                // WHERE id=?" with args [x, "5"].
                int bindArgsSize = (whereArgs == null) ? setValuesSize : (setValuesSize + whereArgs.length);
                Object[] bindArgs = new Object[bindArgsSize];
                int i = 0;
                for (String colName : values.keySet()) {
                    sql.append((i > 0) ? "," : "");
                    sql.append(colName);
                    bindArgs[i++] = values.get(colName);
                    sql.append("=?");
                }
                if (whereArgs != null) {
                    for (i = setValuesSize; i < bindArgsSize; i++) {
                        bindArgs[i] = whereArgs[i - setValuesSize];
                    }
                }
                if (!TextUtils.isEmpty(whereClause)) {
                    sql.append(" WHERE ");
                    sql.append(whereClause);
                }
                update = getDb().execUpdate(sql.toString(), bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return update;
        }

        /**
         * Throws rather than catching, so each caller wraps it in its own try block.
         */
        public static AVFSDataBase getDb() throws Exception {
            return AVFSDBManager.getInstance().getDBForModule(DAO_NAME);
        }
    }
}
