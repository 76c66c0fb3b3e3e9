/*
 * Serves the full-link log tables through a ContentProvider and keeps one SQLite database per user
 * ID, which it takes from the last URI segment. onCreate builds the authority from the package
 * name and registers one URI pattern per DAO, using that DAO's index in daoList as the match code;
 * only then does it mark the provider ready. Each CRUD method validates the URI, lazily resolves
 * the per-user SQLiteHelper, maps the match code to a table name and notifies observers when rows
 * change. Every DAO's table is created in each user's database.
 */
package com.alibaba.mobileim.fulllink.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mobileim.fulllink.db.tables.BizLogContract;
import com.alibaba.mobileim.fulllink.db.tables.EventContract;
import com.alibaba.mobileim.fulllink.utils.FullLinkUtils;
import com.alibaba.mobileim.fulllink.utils.Logger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全链路日志ContentProvider,每个用户ID维持一个数据库
 */

public class DBProvider extends ContentProvider {
    private static final String TAG = "DBProvider";
    private static final String DB_NAME = "FullLink_";
    /**
     * Every helper receives this version; raising it triggers onUpgrade, which drops and recreates
     * all tables of each user database, so existing rows are discarded.
     */
    public static final int DB_VERSION = 2;
    /**
     * The key is the FullLinkUtils.md5 result of DB_NAME plus the user segment, and it doubles as
     * the database file name; the map is created in onCreate and filled lazily by
     * getDataBaseHelper.
     */
    private Map<String, SQLiteHelper> mDataBaseHelperMap;
    /**
     * Order matters here: a DAO's index in this list is its UriMatcher code, so getType and
     * getTableName look the DAO up by the match result.
     */
    private List<BaseDao> daoList;
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Context mContext;
    /**
     * 作为标志判断db初始化是否成功
     */
    private boolean hasInit = false;

    static {
        ReportUtil.addClassCallTime(-1915422750);
    }

    /** 主机名*/
    public static String AUTHORITY;
    /** CONTENT_URI*/
    public static Uri AUTHORITY_URI = Uri.EMPTY;

    @Override
    public boolean onCreate() {
        // The authority must be set before initProvider, because addURI registers patterns under
        // AUTHORITY; hasInit goes true only after the helper map exists, so the CRUD guards never
        // reach a null map.
        mContext = getContext();
        initAuthority(mContext);
        initProvider();
        mDataBaseHelperMap = new ConcurrentHashMap<>();
        hasInit = true;
        return true;
    }

    private void initAuthority(Context context) {
        AUTHORITY = context.getPackageName() + ".fulllinkprovider";
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }


    private void initProvider() {
        daoList = new ArrayList<>();
        daoList.add(new EventContract.AppEventsDao());
        daoList.add(new EventContract.DeviceEventsDao());
        daoList.add(new BizLogContract.BizStructuredLogRecordDao());
        daoList.add(new BizLogContract.BizStructuredLogDao());
        int size = daoList.size();
        for (int i = 0; i < size; i++) {
            uriMatcher.addURI(AUTHORITY, daoList.get(i).getTableName() + "/*", i);
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // A negative code means the URI fits no registered table pattern.
        int match = uriMatcher.match(uri);
        if (match < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        return daoList.get(match).getType();
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int count = 0;
        if (!hasInit) {
            return count;
        }
        if (uriMatcher.match(uri) < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        SQLiteHelper sqLiteHelper = getDataBaseHelper(uri);
        // The helper caches its opened database, so the insert calls in the loop below write
        // through this same connection and take part in this transaction.
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // Each row goes through insert, so a per-row replace flag is honored and observers
                // are notified once for each row written.
                insert(uri, value);
                count++;
            }
            // The transaction is committed only when every row was processed; if any insert
            // throws, the catch logs it, endTransaction rolls back, and count is reset to 0.
            if (count == values.length) {
                db.setTransactionSuccessful();
            } else {
                Logger.e(TAG, uri + "-->bulkInsert failed:" + count);
            }
        } catch (Exception e) {
            Logger.e(TAG, uri + "-->bulkInsert:", e);
            count = 0;
        } finally {
            db.endTransaction();
        }
        return count;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (!hasInit) {
            return null;
        }
        if (uriMatcher.match(uri) < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        SQLiteHelper sqLiteHelper = getDataBaseHelper(uri);
        SQLiteDatabase db = sqLiteHelper.getReadableDatabase();
        // The query applies no grouping, having or limit; the caller owns the returned cursor and
        // must close it.
        return db.query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (!hasInit) {
            return null;
        }
        if (uriMatcher.match(uri) < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        if (values == null) {
            return null;
        }
        long id;
        // DBUtils.replace and bulkReplace set this flag; it is removed before writing so it is not
        // sent as a column, and SQLite replace deletes a row that conflicts on a unique key before
        // inserting the new one.
        if (values.containsKey("replace") && values.getAsBoolean("replace")) {
            values.remove("replace");
            id = getDataBaseHelper(uri).getWritableDatabase().replace(getTableName(uri), null, values);
        } else {
            id = getDataBaseHelper(uri).getWritableDatabase().insert(getTableName(uri), null, values);
        }
        // SQLite returns -1 when an insert fails; in that case no notification is sent, though the
        // returned URI still ends in the id, e.g. .../u1/-1.
        if (id > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (!hasInit) {
            return 0;
        }
        if (uriMatcher.match(uri) < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        // Observers hear of the change only when at least one row was removed; update below
        // follows the same rule.
        int count = getDataBaseHelper(uri).getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
        if (count > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (!hasInit) {
            return 0;
        }
        if (uriMatcher.match(uri) < 0) {
            throw new RuntimeException("Wrong uri:" + uri.toString());
        }
        int count = getDataBaseHelper(uri).getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
        if (count > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * 获取操作的表名
     */
    private String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);
        // Every caller checks the match first, since a -1 code here would make daoList.get throw.
        return daoList.get(match).getTableName();
    }

    private SQLiteHelper getDataBaseHelper(Uri uri) {
        List<String> paths = uri.getPathSegments();
        String userId = FullLinkUtils.md5(DB_NAME + paths.get(paths.size() - 1));
        // Double-checked creation keeps two threads from opening two helpers for one user; the map
        // is a ConcurrentHashMap, so reads are safe without the lock, which guards only creation.
        if (mDataBaseHelperMap.get(userId) == null) {
            synchronized (this) {
                if (mDataBaseHelperMap.get(userId) == null) {
                    SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext,
                            userId, null, DB_VERSION);
                    mDataBaseHelperMap.put(userId, sqLiteHelper);
                }
            }
        }
        return mDataBaseHelperMap.get(userId);
    }

    /**
     * The class is non-static so it can reach the provider's daoList; each instance backs one
     * user's database file.
     */
    private class SQLiteHelper extends SQLiteOpenHelper {

        static {
            ReportUtil.addClassCallTime(-625062788);
        }

        public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                     int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This runs once for each new database file and creates every DAO's table in it.
            for (BaseDao baseDao : daoList) {
                baseDao.createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On upgrade every table is dropped and recreated empty, so no rows survive a
            // DB_VERSION increase.
            for (BaseDao baseDao : daoList) {
                baseDao.dropTable(db);
            }
            onCreate(db);
        }
    }
}
