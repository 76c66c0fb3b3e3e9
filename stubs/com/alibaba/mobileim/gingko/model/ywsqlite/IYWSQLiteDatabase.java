// Stand-in for the IM SDK interface IYWSQLiteDatabase (com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase): the SDK's database handle, the calls of android.database.sqlite.SQLiteDatabase that it passes on.
package com.alibaba.mobileim.gingko.model.ywsqlite;

import android.content.ContentValues;
import android.database.Cursor;

public interface IYWSQLiteDatabase {
    void execSQL(String sql);

    long replace(String table, String nullColumnHack, ContentValues values);

    long insertOrThrow(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    int delete(String table, String whereClause, String[] whereArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    long insert(String tableName, String dataTemplate, android.content.ContentValues contentValues);

    android.database.Cursor query(String tableName, String[] columnNames, String selection, String[] selectionArgs, String sortOrder);
}
