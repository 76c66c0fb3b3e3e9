/*
 * Persists UTLog records in one SQLite table and reads, counts and deletes them for IUTLogStore.
 * Every operation borrows the single cached writable database from the inner helper, which adds a
 * reference on each open. Each caller hands that reference back through closeWritableDatabase, so
 * opens and releases must stay paired. Public methods lock on the store instance, and insert calls
 * count and delete(int) while holding that lock, which works because Java monitors are reentrant.
 * Before a batch goes in, insert trims the oldest rows once the table reaches DB_MAX.
 */
package com.ut.store;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.pnf.dex2jar3;
import com.ut.mini.log.UTMCLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance opens its own helper on usertrack.db. The constructor is protected, so instances
 * come from this package or from subclasses.
 */
public class UTLogSqliteStore implements IUTLogStore {

    /**
     * Passed to SQLiteOpenHelper. onUpgrade is empty, so raising this number leaves the existing
     * table and its rows unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "log";
    private static final String DATABASE_NAME = "usertrack.db";

    private static final String TAG = "UTSqliteLogStore";

    protected UTLogSqliteStore(Context context){
        mDbHelper = new SqliteHelper(context);
    }

    /**
     * Creates the log table when the database file is first created and keeps one shared writable
     * handle for the whole store.
     */
    class SqliteHelper extends SQLiteOpenHelper {

        /**
         * Opened once and then reused. Each getWritableDatabase call adds a reference, and each
         * closeWritableDatabase call removes one.
         */
        private SQLiteDatabase mWritableDatabase;

        SqliteHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_IF_NO_EXIST_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * Caches the handle and acquires a reference on every call, the first one included, and
         * re-enables WAL on SDK 11 and up each time. A failure is only logged, and the cached
         * value is still returned, which may be null, so every caller checks for null.
         */
        @Override
        @SuppressLint("NewApi")
        public SQLiteDatabase getWritableDatabase() {
            dex2jar3.b(dex2jar3.a() ? 1 : 0);
            synchronized (this) {
                try {
                    if (mWritableDatabase == null) {
                        mWritableDatabase = super.getWritableDatabase();
                    }
                    if (mWritableDatabase != null) {
                        mWritableDatabase.acquireReference();
                        if (Build.VERSION.SDK_INT >= 11) {
                            mWritableDatabase.enableWriteAheadLogging();
                        }
                    }
                } catch (Throwable e) {
                	UTMCLogger.w(1, TAG, "[get db] " + e);
                }
                return mWritableDatabase;
            }
        }

        /**
         * Releases one reference on the cached handle, not on the db passed in; the argument only
         * has to be non-null. Call it once for each non-null getWritableDatabase result.
         */
        public synchronized void closeWritableDatabase(SQLiteDatabase db) {
            if (db != null && mWritableDatabase != null) {
                mWritableDatabase.releaseReference();
            }
        }
    }

    SqliteHelper mDbHelper;

    /**
     * Every column except _id is TEXT, so time values are compared as text when rows are ordered.
     * streamId is never written or read by this class.
     */
    private  static final String  CREATE_TABLE_IF_NO_EXIST_SQL = "CREATE TABLE IF NOT EXISTS log"
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT,priority TEXT, streamId TEXT, time TEXT, _index TEXT, content TEXT )";


    /**
     * Filled in as table, "time", "_id" and a limit. With maxCount 50 it becomes SELECT * FROM log
     * ORDER BY time DESC, _id DESC LIMIT 50, which returns the newest rows first and uses _id to
     * break ties.
     */
    String querySql = "SELECT * FROM %s ORDER BY %s DESC, %s DESC LIMIT %d";

    String countSql = "SELECT count(*) FROM %s";

    /**
     * Row cap checked before each insert batch; DB_DELETE is the extra margin removed beyond the
     * cap.
     */
    private int DB_MAX = 10000;
    private int DB_DELETE = 1000;

    @Override
	public boolean insert(List<UTLog> logs) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean isSuccess = true;
        synchronized (this) {
            if (logs == null || logs.size() == 0) {
                return isSuccess;
            }

            // drop the oldest rows once the table is full
            int crtCnt = count();
            if (crtCnt >= DB_MAX) {
                // Trims down to DB_MAX - DB_DELETE rows. With 10000 rows, 1000 are removed; with
                // 10200 rows, 1200 are removed. Either way 9000 remain before the new batch is
                // added.
                int deleteCnt = crtCnt - DB_MAX + DB_DELETE;
                delete(deleteCnt);
            }

            {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                try {
                    // Stays false if db is null, so an unavailable database reports failure.
                    isSuccess = false;
                    try {
                        if (db != null) {
                            db.beginTransaction();
                            // From here on, success only turns false on an exception, because the
                            // return value of db.insert is not checked.
                            isSuccess = true;
                            for (int i = 0; i < logs.size(); ++i) {
                                UTLog log = logs.get(i);
                                // Null entries are skipped but still appear in the debug message.
                                if (log != null) {
                                    ContentValues values = new ContentValues();
                                    values.put("eventId", log.eventId);
                                    values.put("priority", log.priority);
                                    // Content is stored in its cipher form, and get turns it back
                                    // through setCipherContent.
                                    String content =  log.getCipherContent();
                                    values.put("content", content);
                                    values.put("time",log.time);
                                    values.put("_index", log.key);
                                    db.insert(TABLE_NAME, "", values);
                                }
                                if (UTMCLogger.isDebug()) {
                                    UTMCLogger.d(1, TAG, "insert log :" + log + " isSuccess:" + isSuccess);
                                }
                            }
                            // The commit is reached only if no row threw. On an exception, the
                            // catch ends the open transaction without marking it successful, which
                            // rolls back the whole batch.
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        } else {
                            UTMCLogger.d(1, TAG, "db is null");
                        }
                    } catch (Throwable e) {
                        isSuccess = false;
                        if (db != null && db.inTransaction()) {
                            db.endTransaction();
                        }
                        UTMCLogger.w(1, TAG, "[insert] "+ e);
                    }
                } finally {
                    // Runs on every path; when db is null, closeWritableDatabase does nothing.
                    mDbHelper.closeWritableDatabase(db);
                }
            }
            if (UTMCLogger.isDebug()) {
            	UTMCLogger.d(1, TAG, "[insert] " + logs.size()+" logsize:" + count());
			}
        }

        return isSuccess;
	}

    /**
     * Removes the given logs by _id in one transaction. If an id matches no row, the result is
     * false, but the other deletions are still committed.
     */
    @Override
	public boolean delete(List<UTLog> logs) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean isSuccess = true;
        synchronized (this) {
            if (logs == null || logs.size() == 0) {
                return isSuccess;
            }
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            isSuccess = false;
            if (db != null) {
                try {
                    db.beginTransaction();
                    isSuccess = true;

                    for (int i = 0; i < logs.size(); ++i) {
                        // Matches on _id only, as filled in by get; every other field of the log
                        // is ignored.
                        long ret = db.delete(TABLE_NAME,
                                "_id" + "=?",
                                new String[] { "" + logs.get(i).id });
                        if (ret <= 0) {
                            isSuccess = false;
                            if (UTMCLogger.isDebug()) {
                            	UTMCLogger.d(1, TAG, "delete  " + logs.get(i) + " ret:" + ret);
							}
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Throwable e) {
                    isSuccess = false;
                    UTMCLogger.w(1, TAG, "[delete] "+ e);
                } finally {
                    // Commits if setTransactionSuccessful was reached; otherwise every deletion in
                    // the batch is rolled back.
                    db.endTransaction();
                    mDbHelper.closeWritableDatabase(db);
                }
            } else {
                UTMCLogger.d(1, TAG, "db is null");
            }
            if (UTMCLogger.isDebug()) {
                UTMCLogger.d(1, TAG, "delete " + logs.size() + " isSuccess:" + isSuccess);
            }
        }
        return isSuccess;
	}

    /**
     * Deletes the oldest number rows: it reads them with an ascending time, _id query and then
     * removes them through delete(List). If number is zero or less, get returns null, which
     * delete(List) treats as nothing to do.
     */
    public void delete(int number) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            // Same placeholders as querySql but ascending. With number 1000, it selects the 1000
            // rows with the smallest time text, lowest _id first on ties.
            String DESC =  "SELECT * FROM %s ORDER BY %s ASC, %s ASC LIMIT %d";
            List<UTLog> logs = get(number,DESC);

            delete(logs);
        }
    }

    /**
     * Same row mapping as get(int), but with a format string from the caller. That string must
     * take the table, two column names and an integer limit, in that order. Returns null when
     * maxCount is zero or less, and an empty list when no database is available.
     */
    public ArrayList<UTLog> get(int maxCount,String qry) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        ArrayList<UTLog> logs = null;
        synchronized (this) {
            if (maxCount > 0) {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                logs = new ArrayList<UTLog>();
                if (db != null) {
                    String sql = String.format(qry, TABLE_NAME,
                            "time",
                            "_id", maxCount);
                    Cursor c = db.rawQuery(sql, null);
                    try {
                        // If reading fails partway, the rows already read are kept; the finally
                        // block closes the cursor and releases the reference.
                        while (c.moveToNext()) {
                            UTLog log = new UTLog();
                            log.id = c.getInt(c.getColumnIndex("_id"));
                            log.eventId = c.getString(c.getColumnIndex("eventId"));
                            log.priority = c.getString(c.getColumnIndex("priority"));
                            String content =  c.getString(c.getColumnIndex("content"));
                            log.setCipherContent(content);
                            log.time = c.getString(c.getColumnIndex("time"));
                            log.key = c.getString(c.getColumnIndex("_index"));
                            logs.add(log);
                            if (UTMCLogger.isDebug()) {
                            	UTMCLogger.d(1, TAG, "[get]" + log.getContent());
							}
                        }

                    } catch (Exception e) {
                    	UTMCLogger.e(1, TAG, "[get] " + e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                        mDbHelper.closeWritableDatabase(db);
                    }

                } else {
                    UTMCLogger.e(1, TAG, "db is null");
                }
            }
            return logs;
        }
    }

    /**
     * Returns up to maxCount logs, newest first by time and then _id. Returns null for maxCount of
     * zero or less, and an empty list when the database is unavailable or the table is empty.
     */
    @Override
	public ArrayList<UTLog> get(int maxCount) {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        ArrayList<UTLog> logs = null;
        synchronized (this) {
            if (maxCount > 0) {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                logs = new ArrayList<UTLog>();
                if (db != null) {
                    String sql = String.format(querySql, TABLE_NAME,
                            "time",
                            "_id", maxCount);
                    Cursor c = db.rawQuery(sql, null);
                    try {
                        while (c.moveToNext()) {
                            UTLog log = new UTLog();
                            log.id = c.getInt(c.getColumnIndex("_id"));
                            log.eventId = c.getString(c.getColumnIndex("eventId"));
                            log.priority = c.getString(c.getColumnIndex("priority"));
                            String content =  c.getString(c.getColumnIndex("content"));
                            log.setCipherContent(content);
                            log.time = c.getString(c.getColumnIndex("time"));
                            log.key = c.getString(c.getColumnIndex("_index"));
                            logs.add(log);
                        }

                    } catch (Exception e) {
                    	UTMCLogger.w(1, TAG, "[get] " + e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                        mDbHelper.closeWritableDatabase(db);
                    }

                } else {
                    UTMCLogger.e(1, TAG, "db is null");
                }
            }
            return logs;
        }
    }

    /**
     * Counts rows with count(*) and returns 0 when no database could be opened.
     */
    @Override
    public int count() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        int count = 0;
        synchronized (this) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            try {
                if (db != null) {
                    String sql = String.format(countSql, TABLE_NAME);
                    Cursor cursor = db.rawQuery(sql, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        count = cursor.getInt(0);
                        cursor.close();
                    }
                }else {
                    UTMCLogger.d(1, TAG, "db is null");
                }
            } catch (Throwable e){
                // count stays 0 when the query fails
            } finally {
                mDbHelper.closeWritableDatabase(db);
            }
            return count;
        }
    }

    /**
     * Deletes every row in the table. Exceptions from the delete are not caught here.
     */
    @Override
	public void clear() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        synchronized (this) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            if (db != null) {
                db.delete(TABLE_NAME, null, null);
                mDbHelper.closeWritableDatabase(db);
            }
        }
    }

    /**
     * Reports whether a writable database could be opened and releases the reference at once. This
     * method does not take the store lock.
     */
    public boolean isAvailable() {
        dex2jar3.b(dex2jar3.a() ? 1 : 0);
        boolean ret = false;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if (db != null) {
            ret = true;
            mDbHelper.closeWritableDatabase(db);
        }
        return ret;
    }

}
