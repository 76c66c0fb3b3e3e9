/*
 * Thin wrapper over a SQLiteOpenHelper that runs inserts and deletes inside explicit transactions
 * and logs each statement with its arguments and result. Each write fetches the writable handle,
 * begins a transaction, marks it successful only after the work completes, and ends it in a
 * finally block. Queries run without a transaction and return an open Cursor that the caller must
 * close. Subclasses provide the helper, and close() closes it.
 */
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

import com.tmall.android.dai.internal.util.LogUtil;

import java.io.Closeable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class Database implements Closeable {

    private final SQLiteOpenHelper helper;

    public Database(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * This method and getWritableDatabase both return the helper's one handle, so reads and writes
     * share it.
     */
    public SQLiteDatabase getReadableDatabase() {
        return helper.getDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getDatabase();
    }

    @Override
    public void close() {
        helper.close();
    }

    public long[] insertInTx(String table, int conflictAlgorithm, List<ContentValues> values) {
        return executeInsertInTx(table, conflictAlgorithm, values);
    }

    private long[] executeInsertInTx(String table, int conflictAlgorithm, List<ContentValues> values) {
        // The values list is logged before any work starts, so a batch that fails still shows what
        // was attempted.
        LogUtil.logD("Database", "INSERT in transaction. table: " + table + ", values: " + values + ", conflictAlgorithm: " + conflictString(conflictAlgorithm));

        // Ids are stored by position, so result[i] is the id returned for values.get(i).
        long[] result = new long[values.size()];

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i=0; i<values.size(); i++) {
                ContentValues contentValues = values.get(i);
                long id = insertInsideTx(db, table, contentValues, conflictAlgorithm);
                result[i] = id;
            }
            // Reached only if every insert returned without throwing. An exception skips this
            // line, so endTransaction ends the transaction unmarked for the whole batch rather
            // than row by row.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        LogUtil.logD("Database", "INSERT ids: " + Arrays.toString(result));

        return result;
    }

    public long insert(String table, ContentValues values, int conflictAlgorithm) {
        return executeInsert(table, values, conflictAlgorithm);
    }

    private long executeInsert(String table, ContentValues values, int conflictAlgorithm) {
        LogUtil.logD("Database", "INSERT table: " + table + ", values: " + values + ", conflictAlgorithm: " + conflictString(conflictAlgorithm));

        long id;
        SQLiteDatabase db = getWritableDatabase();
        // A single insert still gets its own transaction, just like the batch path.
        db.beginTransaction();
        try {
            id = insertInsideTx(db, table, values, conflictAlgorithm);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        LogUtil.logD("Database", "INSERT id: " + id);

        return id;
    }

    private long insertInsideTx(SQLiteDatabase db, String table, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String... whereArgs) {
        LogUtil.logD("Database", "DELETE table: " + table + " whereClause: " + whereClause + "  whereArgs: " + Arrays.toString(whereArgs));

        int result;

        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            result = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Prints "row" only when exactly one row was affected and "rows" otherwise, zero included.
        LogUtil.logD("Database", "DELETE affected " + result + (result != 1 ? " rows" : " row"));

        return result;
    }

    public Cursor query(String table, String[] columns, String orderBy, String limit, String whereClause, String... whereArgs) {
        // Passes null groupBy and having, so no grouping is applied.
        return query(table, columns, null, null, orderBy, limit, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String groupBy, String having, String orderBy, String limit, String whereClause, String... whereArgs) {
        long start = System.nanoTime();

        // Timing covers only this call; reading rows from the returned cursor later is not
        // measured.
        Cursor cursor = getReadableDatabase().query(table, columns, whereClause, whereArgs, groupBy, having, orderBy, limit);

        long time = System.nanoTime() - start;
        LogUtil.logD("Database", "QUERY (" + TimeUnit.NANOSECONDS.toMillis(time) + "ms) table: " + table + ", columns: " + Arrays.toString(columns) +
                ", orderBy: " + orderBy + ", limit: " + limit + ", groupBy: " + groupBy + ", having: " + having + ", whereClause: " + whereClause + ", whereArgs: " + Arrays.toString(whereArgs));

        return cursor;
    }

    /**
     * Turns a conflict code into a log label. Codes not listed print as "unknown (n)", so logging
     * never fails on an unexpected value.
     */
    private static String conflictString(int conflictAlgorithm) {
        switch (conflictAlgorithm) {
            case 5: return "replace";
            case 1: return "rollback";
            case 2: return "abort";
            case 3: return "fail";
            case 4: return "ignore";
            case 0: return "none";
            default: return "unknown (" + conflictAlgorithm + ")";
        }
    }
}
