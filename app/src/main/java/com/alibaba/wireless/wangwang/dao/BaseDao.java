/*
 * Provides generic query, insert, update and delete for a model type T over a content provider
 * URI. Subclasses supply the base URI and the mappings between rows and models: createModel,
 * createContentValues and, optionally, updateDataModel. The constructor and initDAO build
 * CONTENT_URI from getBaseUri plus getDBName, and every resolver call targets that URI. A second
 * path skips the resolver: getSQLiteDB takes the database from the in-process WXProvider and
 * caches it for the raw-SQL methods. Caught exceptions are logged and become null, 0 or an empty
 * list, and destroy clears the resolver so later resolver calls return those defaults.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.db.WXProvider;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public abstract class BaseDao<T> {
    private static final String TAG = "BaseDao";
    /**
     * Stays null when the login id was null at construction, and every resolver-based call passes
     * it as the target.
     */
    protected Uri CONTENT_URI;
    private SQLiteDatabase mSQLiteDB;
    /**
     * These fields are volatile so that values set by initDAO or destroy are seen by other threads
     * without taking the lock.
     */
    protected volatile String mLoginId;
    protected volatile ContentResolver resolver;

    protected abstract ContentValues createContentValues(T t);

    protected abstract T createModel(Cursor cursor);

    protected abstract Uri getBaseUri();

    /**
     * Rebinds an existing DAO to a new resolver and login id and rebuilds CONTENT_URI. With a null
     * login id, the previous CONTENT_URI is kept and only an error is logged.
     */
    protected synchronized void initDAO(ContentResolver resolver, String loginId) {
        this.resolver = resolver;
        this.mLoginId = loginId;
        if (this.mLoginId == null) {
            Log.e(TAG, "MD, initDAO mLogin is Null, why?????");
        } else {
            this.CONTENT_URI = Uri.withAppendedPath(getBaseUri(), getDBName());
        }
    }

    /**
     * Calls getBaseUri and getDBName before the subclass constructor has run, so those overrides
     * must not rely on subclass fields. For example, with login id "u1" and the default getDBName,
     * CONTENT_URI is the base URI with "/u1" appended.
     */
    protected BaseDao(ContentResolver resolver, String loginId) {
        this.resolver = resolver;
        this.mLoginId = loginId;
        if (this.mLoginId == null) {
            Log.e(TAG, "MD, BaseDAO mLogin is Null, why?????");
        } else {
            this.CONTENT_URI = Uri.withAppendedPath(getBaseUri(), getDBName());
        }
    }

    /**
     * By default the name is the login id, which gives one URI per logged-in user.
     */
    protected String getDBName() {
        Exist.b(Exist.a() ? 1 : 0);
        return this.mLoginId;
    }

    /**
     * Maps only the first row. Returns null when the resolver is gone, no row matches or the query
     * throws; the cursor is closed in finally.
     */
    public T query(String[] uniprjection, String selection, String[] whereArgs, String orderBy) {
        Exist.b(Exist.a() ? 1 : 0);
        if (this.resolver == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(this.CONTENT_URI, uniprjection, selection, whereArgs, orderBy);
            return (cursor == null || !cursor.moveToFirst()) ? null : transferToModel(cursor);
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Unlike query, an empty result or an exception gives an empty list. A missing resolver still
     * gives null, so callers must handle both.
     */
    public List<T> queryList(String[] uniprjection, String selection, String[] whereArgs, String orderBy) {
        Exist.b(Exist.a() ? 1 : 0);
        if (this.resolver == null) {
            return null;
        }
        List<T> mDatas = null;
        Cursor cursor = null;
        try {
            cursor = this.resolver.query(this.CONTENT_URI, uniprjection, selection, whereArgs, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                mDatas = transferModelList(cursor);
            }
            return mDatas == null ? new ArrayList<T>() : mDatas;
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
            return new ArrayList<T>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The thread-name check only logs. The values come from updateDataModel, which returns null
     * here, so nothing is written and 0 is returned unless a subclass overrides it.
     */
    public synchronized int update(T model, String selection, String[] whereArgs) {
        int udtcoount;
        if (Thread.currentThread().getName().contains("main")) {
            Log.i(TAG, "update contentValues in main thread");
        }
        udtcoount = 0;
        if (!(model == null || this.resolver == null)) {
            ContentValues values = updateDataModel(model);
            if (values != null) {
                try {
                    udtcoount = this.resolver.update(this.CONTENT_URI, values, selection, whereArgs);
                } catch (Exception e) {
                    Log.e(TAG, "BaseDao.update.model", e);
                }
            }
        }
        return udtcoount;
    }

    /**
     * Takes ready-made values instead of a model. Null values, a missing resolver or a failed
     * update give 0.
     */
    public synchronized int update(ContentValues values, String selection, String[] whereArgs) {
        int udtcoount;
        if (Thread.currentThread().getName().contains("main")) {
            Log.v(TAG, "update contentValues in main thread");
        }
        udtcoount = 0;
        if (this.resolver == null) {
            Log.e(TAG, "BaseDao.update.ContentValues, resolver is invalid");
        } else if (values != null) {
            try {
                udtcoount = this.resolver.update(this.CONTENT_URI, values, selection, whereArgs);
            } catch (Exception e) {
                Log.e(TAG, "BaseDao.update.ContentValues", e);
            }
        }
        return udtcoount;
    }

    protected ContentValues updateDataModel(T model) {
        Exist.b(Exist.a() ? 1 : 0);
        return null;
    }

    /**
     * Maps the current row without moving the cursor. Returns null when the cursor is past the end
     * or createModel returns null.
     */
    protected T transferToModel(Cursor cursor) {
        Exist.b(Exist.a() ? 1 : 0);
        T model = null;
        if (!cursor.isAfterLast()) {
            model = createModel(cursor);
            if (model != null) {
                return model;
            }
        }
        return model;
    }

    /**
     * The cursor advances past every row; rows that map to a null model are skipped.
     */
    protected List<T> transferModelList(Cursor cursor) {
        Exist.b(Exist.a() ? 1 : 0);
        List<T> mDatas = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            T model = createModel(cursor);
            if (model != null) {
                mDatas.add(model);
            }
            cursor.moveToNext();
        }
        return mDatas;
    }

    /**
     * Returns null when the resolver is gone, model is null or the provider throws; otherwise it
     * returns the URI the provider gives back.
     */
    protected synchronized Uri insert(T model) {
        Uri resultUri;
        if (this.resolver == null) {
            Log.e(TAG, "BaseDao.insert, resolver is invalid");
            resultUri = null;
        } else {
            resultUri = null;
            if (model != null) {
                try {
                    resultUri = this.resolver.insert(this.CONTENT_URI, createContentValues(model));
                } catch (Exception e) {
                    Log.e(TAG, "BaseDao.insert", e);
                }
            }
        }
        return resultUri;
    }

    /**
     * Converts each model with createContentValues and sends all rows in one bulkInsert call. The
     * result is the provider's count, or 0 for a null or empty list, a missing resolver or an
     * exception.
     */
    public synchronized int batchInsert(List<T> modelArray) {
        Log.v("batchInsert", Thread.currentThread().getName());
        if (modelArray == null || modelArray.size() == 0) {
            return 0;
        }
        if (this.resolver == null) {
            Log.v(TAG, "BaseDao.batchInsert, resolver is invalid");
            return 0;
        }
        ContentValues[] values = new ContentValues[modelArray.size()];
        for (int i = 0; i < modelArray.size(); i++) {
            values[i] = createContentValues(modelArray.get(i));
        }
        int resultCount = 0;
        try {
            resultCount = this.resolver.bulkInsert(this.CONTENT_URI, values);
        } catch (Exception e) {
            Log.v(TAG, "BaseDao.batchInsert", e);
        }
        return resultCount;
    }

    public synchronized int delete(String where, String[] whereArgs) {
        int resultCount;
        resultCount = 0;
        if (this.resolver != null) {
            try {
                resultCount = this.resolver.delete(this.CONTENT_URI, where, whereArgs);
            } catch (Exception e) {
                Log.v(TAG, "BaseDao.delete", e);
            }
        }
        return resultCount;
    }

    /**
     * Deletes every row of the named table directly on the database, bypassing the provider and
     * CONTENT_URI. Returns the deleted-row count, or 0.
     */
    public synchronized int clearTableData(String tableName) {
        int i;
        SQLiteDatabase db = getSQLiteDB();
        if (db == null) {
            i = 0;
        } else {
            i = 0;
            try {
                i = db.delete(tableName, null, null);
            } catch (Exception e) {
                Log.v(TAG, "clearTableData", e);
            }
        }
        return i;
    }

    /**
     * The inner block locks the same monitor as the method, which Java allows because locks are
     * re-entrant. The result is bindArgs.length, not a row count, and it is set even if execSQL
     * throws. Null or empty bindArgs run nothing and return 0.
     */
    public synchronized int batchDelete(String sql, Object[] bindArgs) {
        int i = 0;
        synchronized (this) {
            if (bindArgs != null) {
                if (bindArgs.length > 0) {
                    SQLiteDatabase db = getSQLiteDB();
                    if (db != null) {
                        try {
                            db.execSQL(sql, bindArgs);
                        } catch (Exception e) {
                            Log.v(TAG, "batchDelete", e);
                        }
                        i = bindArgs.length;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Runs raw SQL on the cached database. Returns null when there is no database, no cursor or an
     * exception, an empty list when there are no rows, and otherwise every mapped row.
     */
    protected List<T> queryByArgs(String query, String[] whereValue) {
        Exist.b(Exist.a() ? 1 : 0);
        SQLiteDatabase db = getSQLiteDB();
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        List<T> mDatas = null;
        try {
            cursor = db.rawQuery(query, whereValue);
            if (cursor != null && cursor.moveToFirst()) {
                mDatas = transferModelList(cursor);
            } else if (cursor != null && !cursor.moveToFirst()) {
                mDatas = new ArrayList<>();
            }
            return mDatas;
        } catch (Exception e) {
            Log.e(TAG, "queryList", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Acquires the provider by authority and uses getLocalContentProvider, which is non-null only
     * when the provider runs in this process. The database is opened through initDataBase for
     * CONTENT_URI and cached, then the client is released. The result stays null if CONTENT_URI or
     * the provider is null, so the next call tries again.
     */
    protected synchronized SQLiteDatabase getSQLiteDB() {
        if (this.mSQLiteDB != null) {
            return this.mSQLiteDB;
        }
        ContentProviderClient pclient = this.resolver.acquireContentProviderClient("com.alibaba.wireless.wangwang.db.WXProvider");
        if (pclient != null) {
            WXProvider provider = (WXProvider) pclient.getLocalContentProvider();
            if (this.CONTENT_URI != null) {
                if (provider != null) {
                    this.mSQLiteDB = provider.initDataBase(this.CONTENT_URI).getReadableDatabase();
                } else {
                    this.mSQLiteDB = null;
                }
            }
            pclient.release();
        }
        return this.mSQLiteDB;
    }

    /**
     * Null or empty SQL is ignored. Only SQLException is caught, so other runtime errors reach the
     * caller.
     */
    protected void execSQL(String sqlstr) {
        Exist.b(Exist.a() ? 1 : 0);
        if (!TextUtils.isEmpty(sqlstr)) {
            SQLiteDatabase sqld = getSQLiteDB();
            if (sqld != null) {
                try {
                    sqld.execSQL(sqlstr);
                } catch (SQLException e) {
                    Log.e(TAG, "BaseDao execSQL error", e);
                }
            }
        }
    }

    /**
     * Returns the integer in column 0 of the first row; for example, a "SELECT COUNT(*)" that
     * matches 42 rows gives 42. Returns 0 when there is no database, no row or an exception.
     */
    protected int queryCountByArgs(String query, String[] whereValue) {
        Exist.b(Exist.a() ? 1 : 0);
        Cursor cursor = null;
        int id = 0;
        SQLiteDatabase db = getSQLiteDB();
        if (db == null) {
            return 0;
        }
        try {
            cursor = db.rawQuery(query, whereValue);
            if (!cursor.moveToFirst()) {
                return 0;
            }
            id = cursor.getInt(0);
        } catch (Exception e) {
            Log.e(TAG, "query list error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Clears the resolver and login id so that resolver-based calls return null, 0 or empty
     * results afterwards. CONTENT_URI and the cached database are left as they are.
     */
    protected synchronized void destroy() {
        this.mLoginId = null;
        this.resolver = null;
    }
}
