/*
 * Keeps one SQLite table of per-key cache records and hands them out as SpanMeta objects. A single
 * shared instance opens the database lazily through getDatabase, which the other methods and
 * SpanFileGroup call before each query. getMeta reads a row whose status lies between INIT and
 * COMPLETE, or else inserts a new one, and keeps the result in memory. popKeysWithStatus removes
 * every row with a given status and drops those keys from that memory cache. Fragment bounds are
 * stored as a flat comma-separated list and rebuilt into SpanFragment objects by parseMeta.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SpanCacheDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "span_cache";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_TABLE = "span_cache_meta";
    /**
     * CREATE TABLE statement built once in the constructor and run by both onCreate and onUpgrade.
     */
    public String createSql;
    /**
     * Holds every SpanMeta returned by getMeta, so a later getMeta returns the same object instead
     * of reading the row again; entries are removed only when popKeysWithStatus deletes their rows.
     */
    public final HashMap metaCache = new HashMap();
    /**
     * Writable handle, assigned only by the first getDatabase call and returned unchanged by later
     * calls.
     */
    public SQLiteDatabase database;
    /**
     * Set by getInstance; getDatabase opens the database through this field, so getInstance must
     * have run before any helper's getDatabase is used.
     */
    public static SpanCacheDatabaseHelper instance;
    /**
     * Counts getDatabase calls; only the step from 0 to 1 opens the database.
     */
    public final AtomicInteger openCount = new AtomicInteger();

    /**
     * Synchronized so two concurrent first callers cannot create two helpers; after the first call
     * the context argument is ignored.
     */
    public static synchronized SpanCacheDatabaseHelper getInstance(final Context context) {
        if (null == instance) {
            instance = new SpanCacheDatabaseHelper(context);
        }
        return instance;
    }

    public SpanCacheDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // A HashMap iterates in hash order, not insertion order, so column order in the table
        // follows the keys' hashes; every query names columns, so the order does not matter.
        HashMap<String, String> columns = new HashMap<String, String>();
        columns.put("cachekey", "varchar");
        columns.put("laststamp", "integer");
        columns.put("fragments", "text");
        columns.put("version", "integer");
        columns.put("filesize", "integer");
        columns.put("validsize", "integer");
        columns.put("status", "integer");

        // n counts the columns already emitted so that a separator follows each column but the
        // last: with seven columns, six commas are added.
        int n = 0;
        this.createSql = "create table if not exists " + DATABASE_TABLE + " (  id integer not null default 0 primary key autoincrement,";
        for (Map.Entry<String, String> column : columns.entrySet()) {
            this.createSql += " " + column.getKey() + " " + column.getValue();
            n++;
            if (n < columns.size()) {
                this.createSql += " ,";
            }
        }
        this.createSql += " ) ;";
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
     */
    public static SpanMeta parseMeta(final Cursor cursor) {
        SpanMeta item = new SpanMeta();
        item.key = cursor.getString(cursor.getColumnIndex("cachekey"));
        long laststamp = cursor.getLong(cursor.getColumnIndex("laststamp"));
        item.version = cursor.getInt(cursor.getColumnIndex("version"));
        item.size = cursor.getInt(cursor.getColumnIndex("filesize"));
        item.validSize = cursor.getInt(cursor.getColumnIndex("validsize"));
        int istatus = cursor.getInt(cursor.getColumnIndex("status"));
        item.status = SpanMetaStatus.fromInt(istatus);

        String fragments = cursor.getString(cursor.getColumnIndex("fragments"));
        if (null != fragments && !fragments.isEmpty()) {
            // The stored string alternates start and end values and is read two at a time:
            // "0,100,500,800" yields fragments [0,100] and [500,800].
            String[] olds = fragments.split(",");
            try {
                for (int i = 0; i < olds.length; i = i + 2) {
                    SpanFragment fg = new SpanFragment();
                    fg.start = Integer.valueOf(olds[i]);
                    fg.end = Integer.valueOf(olds[i + 1]);
                    item.fragments.add(fg);
                }
            } catch (NumberFormatException e) {
                Log.e("AVSDK", " SpanMeta parseFragment NumberFormatException " + e);
                item.fragments.clear();
            }
            // Limits are not stored. Each fragment's limit becomes the next fragment's start, and
            // the last one's becomes the file size. For the pairs above with size 1000, the limits
            // are 500 and 1000.
            if (item.fragments.size() != 0) {
                SpanFragment last = item.fragments.get(item.fragments.size() - 1);
                last.limit = item.size;
                int limit = last.start;
                // Walks backward, carrying the start of the fragment just visited as the limit of
                // the one before it.
                for (int i = item.fragments.size() - 2; i >= 0; --i) {
                    SpanFragment fg = item.fragments.get(i);
                    fg.limit = limit;
                    limit = fg.start;
                }
            }
        }
        return item;
    }

    /**
     * Returns the same cached object for a key on every call. On a miss, a matching row is parsed;
     * failing that, a row holding only the key and a timestamp is inserted and a meta with one
     * fragment and INIT status is built.
     */
    public final SpanMeta getMeta(final String key) {
        SpanMeta item = null;
        if (this.metaCache.containsKey(key)) {
            item = (SpanMeta) this.metaCache.get(key);
        } else {
            SQLiteDatabase dbw = getDatabase();
            final String[] args = new String[]{key, "" + SpanMetaStatus.INIT.getValue(),
                    "" + SpanMetaStatus.COMPLETE.getValue()};
            Cursor cursor = dbw.query(DATABASE_TABLE, null, "cachekey=? and status>=? and status<=? ", args, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                item = parseMeta(cursor);
            }
            cursor.close();
            // A row whose status lies outside the range is left in place, and a second row with
            // the same key is added.
            if (null == item) {
                dbw = getDatabase();
                ContentValues values = new ContentValues();
                values.put("cachekey", key);
                values.put("laststamp", System.currentTimeMillis());
                dbw.insert(DATABASE_TABLE, null, values);
                item = new SpanMeta();
                item.key = key;
                // The single new fragment has start, end and limit all zero, the SpanFragment
                // defaults.
                item.fragments = new LinkedList<>();
                SpanFragment fg = new SpanFragment();
                item.fragments.add(fg);
                item.status = SpanMetaStatus.INIT;
            }
            this.metaCache.put(key, item);
        }
        return item;
    }

    /**
     * Synchronized so that the counter increment and the assignment of database happen together.
     */
    public final synchronized SQLiteDatabase getDatabase() {
        int count = this.openCount.incrementAndGet();
        if (count == 1) {
            this.database = instance.getWritableDatabase();
        }
        return this.database;
    }

    /**
     * Collects the keys of all rows with the given status and evicts them from metaCache, then
     * deletes those rows in one statement. Returns an empty list when no row matches.
     */
    public final LinkedList popKeysWithStatus(final SpanMetaStatus status) {
        LinkedList keys = new LinkedList();
        SQLiteDatabase dbw = getDatabase();
        String[] args = new String[]{"" + status.getValue()};
        Cursor cursor = dbw.query(DATABASE_TABLE, null, "status=?", args, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String key = cursor.getString(cursor.getColumnIndex("cachekey"));
                keys.add(key);
                this.metaCache.remove(key);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbw.delete(DATABASE_TABLE, "status=?", args);
        return keys;
    }

    /**
     * Calling getMeta first ensures a row for the key exists, inserting one if needed. The update
     * then sets status and laststamp on every row with that key. Database errors are logged and
     * not rethrown.
     */
    public final void updateStatus(int status, final String key) {
        SpanMeta item = getMeta(key);
        if (item == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase();
            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();
            values.put("laststamp", now);
            values.put("status", status);
            db.update(DATABASE_TABLE, values, "cachekey=?", new String[]{key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(this.createSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        db.execSQL(this.createSql);
    }
}
