/*
 * Holds a database name and forwards SQL statements and transaction calls to native methods on the
 * DbManager singleton, passing that name with each call. If the name is null or empty, nothing
 * reaches native code: insert, update and delete return -1, execSQL returns false, query returns a
 * cursor over handle 0, and the transaction calls do nothing. Bind arguments are converted to
 * strings before they cross into native code.
 */
package org.tensorflow.contrib.tmall.sqlite;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class Database {
    private String mDbName = null;

    public static final String TAG = "EdgeCompute";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * No native state is opened here; the name alone identifies the database on every later call.
     */
    public Database(String dbName) {
        this.mDbName = dbName;
    }

    public int insert(String sql, Object[] bindArgs) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }
        return DbManager.getInstance().nativeInsert(mDbName, sql, argsToStringArray(bindArgs));
    }

    public int update(String sql, Object[] bindArgs) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }
        return DbManager.getInstance().nativeUpdate(mDbName, sql, argsToStringArray(bindArgs));
    }

    public int delete(String sql, Object[] bindArgs) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return -1;
        }
        return DbManager.getInstance().nativeDelete(mDbName, sql, argsToStringArray(bindArgs));
    }

    public Cursor query(String sql, Object[] selectionArgs) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return new CursorImpl(0);
        }
        // The long returned by native code is wrapped as the cursor handle, and an empty name
        // gives handle 0 instead.
        long cursorHandle =  DbManager.getInstance().nativeQuery(mDbName, sql, argsToStringArray(selectionArgs));
        return new CursorImpl(cursorHandle);
    }

    public boolean execSQL(String sql, Object[] bindArgs) {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database nativeHandle is 0");
            return false;
        }
        return DbManager.getInstance().nativeExecSQL(mDbName, sql, argsToStringArray(bindArgs));
    }

    /**
     * Begin, mark successful and end are three separate native calls, each keyed by the same name.
     */
    public void beginTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeBeginTransaction(mDbName);
        }
    }

    public void setTransactionSuccessful() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeSetTransactionSuccessful(mDbName);
        }
    }

    public void endTransaction() {
        if (!TextUtils.isEmpty(mDbName)) {
            DbManager.getInstance().nativeEndTransaction(mDbName);
        }
    }

    /**
     * This only logs when the name is empty; when a name is set it does nothing, and the name
     * stays unchanged.
     */
    public void close() {
        if (TextUtils.isEmpty(mDbName)) {
            Log.w(TAG, "Database had been closed");
        }
    }

    /**
     * Returns null for null or empty input. Each element becomes a string: null becomes the text
     * "NULL", Integer, Short, Long and Float use String.valueOf (a Long 42 gives "42"), and any
     * other type is logged and uses toString.
     */
    private String[] argsToStringArray(Object[] args) {
        String[] params = null;
        if (args != null && args.length > 0) {
            params = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                Object value = args[i];
                if (value == null) {
                    params[i] = "NULL";
                } else if (value instanceof Integer || value instanceof Short || value instanceof Long) {
                    params[i] = String.valueOf(value);
                } else if (value instanceof Float) {
                    params[i] = String.valueOf(value);
                } else if (value instanceof String) {
                    params[i] = (String)value;
                } else {
                    Log.w(TAG, "not support type. value + " + value);
                    params[i] = value.toString();
                }
            }
        }
        return params;
    }
}
