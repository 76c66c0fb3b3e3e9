// Stand-in for the DAI on-device computing SDK class SQLiteDatabase: the SDK's own database, here kept
// in an in-memory SQLite database of the platform that lives as long as the process.
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;
import org.tensorflow.contrib.tmall.sqlite.Cursor;

public class SQLiteDatabase {
    private static android.database.sqlite.SQLiteDatabase sDb;

    private static synchronized android.database.sqlite.SQLiteDatabase db() {
        if (sDb == null) {
            sDb = android.database.sqlite.SQLiteDatabase.create(null);
        }
        return sDb;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db().delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db().insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new RowCursor(db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new RowCursor(db().rawQuery(sql, selectionArgs));
    }

    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return db().updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    /** The SDK's cursor read over a cursor of the platform's database. */
    private static final class RowCursor implements Cursor {
        private final android.database.Cursor rows;

        RowCursor(android.database.Cursor rows) {
            this.rows = rows;
        }

        @Override public boolean moveToNext() { return rows.moveToNext(); }
        @Override public int getColumnCount() { return rows.getColumnCount(); }
        @Override public int getCount() { return rows.getCount(); }
        @Override public int getInt(int columnIndex) { return rows.getInt(columnIndex); }
        @Override public long getLong(int columnIndex) { return rows.getLong(columnIndex); }
        @Override public float getFloat(int columnIndex) { return rows.getFloat(columnIndex); }
        @Override public String getString(int columnIndex) { return rows.getString(columnIndex); }
        @Override public void close() { rows.close(); }
    }
}
