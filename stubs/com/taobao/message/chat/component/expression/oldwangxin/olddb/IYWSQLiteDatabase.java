// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabase (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

public interface IYWSQLiteDatabase {
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
    long insert(String table, String nullColumnHack, ContentValues values);
    long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException;
    int delete(String table, String whereClause, String[] whereArgs);
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
    long replace(String table, String nullColumnHack, ContentValues initialValues);
    void execSQL(String sql) throws SQLException;
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder);
    void closeDB();
    Cursor rawQuery(String p0, String[] p1);
}
