/*
 * A ContentProvider backed by one SQLite database, tcms_database. onCreate sets the authority from
 * the package name, fills daoList and the UriMatcher, and then makes the open helper. Each call
 * matches the URI to a DAO, takes its table name and runs the SQL, and a URI that does not match
 * throws IllegalArgumentException. daoList is static and also read by DataBaseHelper to create or
 * drop tables, so it must be filled before the database is first opened.
 */
package com.alibaba.tcms.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.CancellationSignal;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TcmsProvider extends ContentProvider {
    private static final String TAG = "TcmsProvider";
    private static final String DB_NAME = "tcms_database";
    /**
     * Raising this makes onUpgrade drop and recreate every table, which loses all stored rows.
     */
    private static final int DB_VERSION = 4;
    /**
     * Becomes "<package>.tcmsprovider"; set by initAuthority.
     */
    public static String AUTHORITY;
    public static Uri AUTHORITY_URI;
    /**
     * Becomes true in onCreate, so it shows whether the provider has been created in this process.
     */
    public static boolean tcmsProviderInited = false;

    static List<BaseDao> daoList;

    private DataBaseHelper mDataBaseHelper;

    private UriMatcher uriMatcher;

    static {
        ReportUtil.addClassCallTime(1104489793);
    }

    public static void initAuthority(Context ctx){
        AUTHORITY = ctx.getPackageName() + ".tcmsprovider";
        AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    }

    /**
     * Each match code is the DAO's index in daoList, so the order of adds sets the codes. Example:
     * "XPushMsgData" matches 0 and "XPushMsgData/5" matches 1.
     */
    public void initProvider(){
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        daoList = new ArrayList<>();
        daoList.add(new TcmsDataContract.XPushMsgDataDao());
        daoList.add(new TcmsDataContract.XPushMsgDataIDDao());
        for (int i = 0; i < daoList.size(); i++) {
            BaseDao dao = daoList.get(i);
            if (dao.isIDDao()) {
                uriMatcher.addURI(AUTHORITY, dao.getTableName() + "/#", i);
            } else {
                uriMatcher.addURI(AUTHORITY, dao.getTableName(), i);
            }
        }
    }
    @Override
    public boolean onCreate() {
        // initAuthority must run before initProvider, because addURI reads AUTHORITY.
        tcmsProviderInited = true;
        initAuthority(getContext());
        initProvider();
        // Constructing the helper does not open the file; that happens at the first
        // getWritableDatabase or getReadableDatabase call.
        mDataBaseHelper = new DataBaseHelper(getContext(), DB_NAME, null, DB_VERSION);
        return true;
    }


    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int matchType = uriMatcher.match(uri);
        if (matchType < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }

        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        // Both match codes run the same table-level update, and the id in an item URI is not added
        // to where, so a single-row update needs the id in where.
        return sqLiteDatabase.update(daoList.get(matchType).getTableName(), values, where, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        int matchType = uriMatcher.match(uri);
        if (matchType < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        return sqLiteDatabase.delete(daoList.get(matchType).getTableName(), where, selectionArgs);
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri resultUri = null;

        int matchType = uriMatcher.match(uri);
        if (matchType < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();

        long result = sqLiteDatabase.insertOrThrow(daoList.get(matchType).getTableName(), null, values);
        if (result > 0) {
            resultUri = ContentUris.withAppendedId(uri, result);
        }
        return resultUri;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        int matchType = uriMatcher.match(uri);
        // Also rejects codes past the end of daoList.
        if (matchType < 0 || matchType >= daoList.size()) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }

        return daoList.get(matchType).getType();
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder) {
        int matchType = uriMatcher.match(uri);
        if (matchType < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        // Grouping and having are always null.
        return db.query(daoList.get(matchType).getTableName(), projection, where, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int matchType = uriMatcher.match(uri);
        if (matchType < 0) {
            throw new IllegalArgumentException("Unknown URI:" + uri);
        }

        // A null array inserts nothing and returns 0.
        if (values == null) {
            return 0;
        }

        int successInsertCount = 0;
        boolean failed = false;

        SQLiteDatabase sqLiteDatabase = mDataBaseHelper.getWritableDatabase();
        try {
            // The inserts made through insert() use the same helper's database, so they join this
            // transaction and are committed together.
            sqLiteDatabase.beginTransaction();
            for (ContentValues contentValues : values) {
                insert(uri, contentValues);
                successInsertCount++;
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure rolls back every row, since setTransactionSuccessful was not reached.
            // The base class then inserts each value through its own insert call, outside a
            // transaction.
            failed = true;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        if (failed) {
            return super.bulkInsert(uri, values);
        }
        return successInsertCount;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        // The base ContentProvider version calls the five-argument query, so the cancellation
        // signal is not used.
        return super.query(uri, projection, where, selectionArgs, sortOrder, cancellationSignal);
    }

    private static class DataBaseHelper extends SQLiteOpenHelper{
        static {
            ReportUtil.addClassCallTime(1050535692);
        }

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
            super(context, name, factory, version, errorHandler);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created. Both DAOs name the same table, so
            // the second create is a no-op.
            for (BaseDao dao : daoList) {
                dao.createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the table and recreates it empty; the second drop is a no-op because of "if
            // exists".
            for (BaseDao dao : daoList) {
                dao.dropTable(db);
            }
            onCreate(db);
        }
    }
}
