/*
 * ContentProvider that routes insert, query, update and delete to the table DBRegistry maps to the
 * given Uri. It uses one DBHelper built from a DBDef that the subclass supplies. onCreate must run
 * first: it copies the DBDef's provider Uri and authority into the shared static fields and
 * creates the helper that every data method uses. Each operation catches exceptions thrown by the
 * database call, logs them through AppLog and reports failure as null or zero instead of throwing.
 * An unregistered Uri gives the same null or zero result.
 */
package com.alibaba.wireless.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import logging.AppLog;

/**
 * 按Uri对应的表配置进行数据操作的contentProvider
 */
public abstract class DBProvider extends ContentProvider {
    public DBHelper dbHelper;

    /**
     * Static and overwritten by onCreate through init, so all code in the process sees the values
     * from the last provider created.
     */
    public static String DB_PROVIDER = "content://com.alibaba.wireless.library.db.DBProvider";

    public static String DB_PROVIDER_AUTHORITY = "com.alibaba.wireless.library.db.DBProvider";

    public static void init(String db_provider, String db_provider_authority) {
        DB_PROVIDER = db_provider;
        DB_PROVIDER_AUTHORITY = db_provider_authority;
    }

    /**
     * 获取dbhelper.
     */
    public DBHelper getmDbHelper() {
        return dbHelper;
    }

    public DBProvider() {
        super();
    }

    /**
     * 由子类提供数据库配置类
     */
    public abstract DBDef getDBDef();

    @Override
    public boolean onCreate() {
        DBDef dbDef = getDBDef();
        DBProvider.init(dbDef.DB_PROVIDER, dbDef.DB_PROVIDER_AUTHORITY);
        // Every data method dereferences dbHelper, so a call before onCreate throws
        // NullPointerException.
        dbHelper = new DBHelper(getContext(), dbDef);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // -1 is the failure marker: SQLiteDatabase.insert returns -1 on error, and the value stays
        // -1 when the table is unknown or an exception is caught.
        long rowID = -1;
        TableDefinition tableConf = DBRegistry.getTableDefinition(uri);
        if (tableConf != null) {
            try {
                rowID = db.insert(tableConf.getmTableName(), null, values);
            } catch (Exception exception) {
                AppLog.errorThrowable("DBProvider", "insert data error", exception);
            }
        }
        if (rowID == -1) {
            return null;
        }
        return ContentUris.withAppendedId(uri, rowID);
    }

    @Override
    public Cursor query(Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        TableDefinition tableConf = DBRegistry.getTableDefinition(arg0);
        if (tableConf != null) {
            try {
                // The projection arg1 is ignored, so all columns are returned. arg2 and arg3 are
                // the selection and its arguments, arg4 the sort order, with no grouping.
                return db.query(tableConf.getmTableName(), null, arg2, arg3, null, null, arg4);
            } catch (Exception e) {
                AppLog.errorThrowable("DBProvider", "query data error", e);
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        TableDefinition tableConf = DBRegistry.getTableDefinition(uri);
        if (tableConf != null) {
            try {
                // Returns the number of changed rows; 0 also stands for an unknown table or a
                // caught error.
                result = db.update(tableConf.getmTableName(), values, selection, selectionArgs);
            } catch (Exception e) {
                AppLog.errorThrowable("DBProvider", "update data error", e);
            }
        }
        return result;
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int result = 0;
        TableDefinition tableConf = DBRegistry.getTableDefinition(arg0);
        if (tableConf != null) {
            try {
                // arg1 and arg2 are the where clause and its arguments; a null where clause
                // deletes every row of the table.
                result = db.delete(tableConf.getmTableName(), arg1, arg2);
            } catch (Exception e) {
                AppLog.errorThrowable("DBProvider", "delete data error", e);
            }
        }
        return result;
    }
}
