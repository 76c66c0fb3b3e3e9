/*
 * Caches string values per product and key in two tiers. Entries with a ttl of zero or less live
 * only in a process-wide in-memory map. Entries with a positive ttl go to an SQLite table with an
 * absolute expiry time in milliseconds. get checks memory first and falls back to SQLite, deleting
 * an expired row when it reads one. Positive-ttl writes drop the key's memory entry so that get
 * can see the SQLite row, and the check variants act as compare-and-set on whichever tier holds
 * the key.
 */
package com.alibaba.wireless.zenlarex.forwing.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

public class StorageImpl extends SQLiteOpenHelper implements Storage {

    private static final String TAG = "zenlarex";
    private static final String CACHE_TABLE_NAME = "cache_db";
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + CACHE_TABLE_NAME + " (" +
                    "product TEXT, " +
                    "key TEXT, " +
                    "value TEXT, " +
                    "expire TEXT, " +
                    "UNIQUE(product, key))";

    private static final String GET_VALUE_SQL = "SELECT value, expire FROM " + CACHE_TABLE_NAME + " WHERE key=? AND product=?";

    /**
     * Static, so every instance in the process shares the memory tier, and it is lost when the
     * process ends. The outer key is the product, and the inner map goes from key to value. Memory
     * entries never expire.
     */
    private static final ConcurrentMap<String, ConcurrentMap<String, String>>
            PRD_MEM_CACHE_DB = new ConcurrentHashMap<String, ConcurrentMap<String, String>>();

    public StorageImpl() {
        // The table name doubles as the database file name, and 2 is the schema version given to
        // SQLiteOpenHelper.
        super(AppUtil.getApplication(), CACHE_TABLE_NAME, null, 2, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {

            }
        });
        init();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }

    /**
     * 初始化SQLite
     */
    public void init() {
        SQLiteDatabase db = null;
        try {
            // Opening the writable database once runs onCreate when needed, so the table exists
            // before the first query.
            db = getWritableDatabase();
        } finally {
            IOUtils.closeQuietly(db);
        }
    }

    @Override
    public String get(String product, String key) {

        if (product == null || product.length() == 0 || key == null || key.length() == 0) {
            Log.e(TAG, "StorageImpl Argument is wrong!");
            return null;
        }

        // putIfAbsent followed by get makes concurrent callers end up with the same inner map for
        // a product.
        PRD_MEM_CACHE_DB.putIfAbsent(product, new ConcurrentHashMap<String, String>());

        final ConcurrentMap<String, String> cache = PRD_MEM_CACHE_DB.get(product);
        // A memory hit takes precedence over SQLite and is returned with no expiry check.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }

        boolean needTryToRemove = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery(
                    GET_VALUE_SQL,
                    new String[]{key, product});
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                String expire = cursor.getString(cursor.getColumnIndex("expire"));
                // expire is text holding epoch milliseconds; if it fails to parse, the catch below
                // logs it and get returns null.
                long exp = Long.parseLong(expire);
                // Example: a row written at 1,000,000 ms with ttl 60 has expire 1060000 and is
                // returned while the clock reads less than that.
                if (System.currentTimeMillis() < exp) {
                    return value;
                } else {
                    needTryToRemove = true;
                }
            }
        } catch (Exception e) {
            Log.e("StorageImpl", "Fail to remove key: " + key, e);
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(db);
        }

        // The expired row is deleted only after the read cursor and database are closed. A failed
        // delete is just logged, and get still returns null.
        if (needTryToRemove) {
            SQLiteDatabase writableDb = null;
            try {
                writableDb = getWritableDatabase();
                writableDb.delete(CACHE_TABLE_NAME, "key = ? and product = ?", new String[]{key, product});
            } catch (Exception e) {
                Log.e("StorageImpl", "Fail to delete key: " + key, e);
            } finally {
                IOUtils.closeQuietly(writableDb);
            }
        }

        return null;
    }

    @Override
    public boolean put(String product, String key, String value, final long ttl) {

        // The ttl upper bound is 365 days expressed in seconds, which is 31,536,000.
        if (product == null || product.length() == 0 || key == null || key.length() == 0 || value == null || ttl > TimeUnit.DAYS.toSeconds(365)) {
            Log.e("StorageImpl", "Argument is wrong!");
            return false;
        }

        PRD_MEM_CACHE_DB.putIfAbsent(product, new ConcurrentHashMap<String, String>());
        final ConcurrentMap<String, String> cache = PRD_MEM_CACHE_DB.get(product);

        // Memory-only entry: nothing is written to SQLite. An older SQLite row for the key stays
        // in place but is hidden, because get checks memory first.
        if (ttl <= 0) {
            cache.put(key, value);
            return true;
        }

        // Dropping the memory entry lets get reach the new row. The ttl in seconds becomes an
        // absolute expiry in milliseconds.
        cache.remove(key);
        final ContentValues values = new ContentValues();
        values.put("product", product);
        values.put("key", key);
        values.put("value", value);
        values.put("expire", Long.toString(System.currentTimeMillis() + ttl * 1000));

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // CONFLICT_REPLACE on the UNIQUE(product, key) constraint turns a write to an existing
            // key into an overwrite. A result of -1 means the insert failed.
            return db.insertWithOnConflict(CACHE_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            Log.e("StorageImpl", "Fail to put { key: " + key + ", value: " + value + "}", e);
        } finally {
            IOUtils.closeQuietly(db);
        }
        // Reached only when opening the database or the insert threw.
        return false;
    }

    @Override
    public boolean putWithCheck(String product, String key, String oldValue, String newValue, final long ttl) {

        if (product == null || product.length() == 0 || key == null || key.length() == 0 || newValue == null || ttl > TimeUnit.DAYS.toSeconds(365)) {
            Log.e("StorageImpl", "Argument is wrong!");
            return false;
        }

        PRD_MEM_CACHE_DB.putIfAbsent(product, new ConcurrentHashMap<String, String>());
        final ConcurrentMap<String, String> cache = PRD_MEM_CACHE_DB.get(product);

        if (ttl <= 0) {
            if (oldValue == null) {
                // With no expected value, the write succeeds only if the key is absent from
                // memory. Otherwise replace succeeds only while memory still holds oldValue.
                return cache.putIfAbsent(key, newValue) == null;
            } else {
                return cache.replace(key, oldValue, newValue);
            }
        }

        // A memory entry is what get returns, so it must match oldValue. It is dropped only after
        // a successful SQLite update.
        final String memValue = cache.get(key);
        if (memValue != null && !memValue.equals(oldValue)) {
            return false;
        }
        final ContentValues values = new ContentValues();
        values.put("value", newValue);
        values.put("expire", Long.toString(System.currentTimeMillis() + ttl * 1000));
        // With no expected value a new row is inserted. insertOrThrow raises on the UNIQUE
        // constraint when any row for the key exists, even an expired one. That exception is
        // caught and the method returns false.
        if (oldValue == null) {
            values.put("product", product);
            values.put("key", key);
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                return db.insertOrThrow(CACHE_TABLE_NAME, null, values) != -1;
            } catch (Exception e) {
                Log.e("StorageImpl", "Fail to put { key: '" + key + "', newValue: '" + newValue + "'}", e);
            } finally {
                IOUtils.closeQuietly(db);
            }
        } else {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // The WHERE clause does the compare, so the update counts only when exactly one
                // row still holds oldValue. Any other count falls through to false.
                if (db.update(CACHE_TABLE_NAME, values, "key = ? and value = ? and product = ?", new String[]{key, oldValue, product}) == 1) {
                    cache.remove(key, oldValue);
                    return true;
                }
            } catch (Exception e) {
                Log.e("StorageImpl", "Fail to put { key: '" + key + "', oldValue: '" + oldValue + "', newValue: '" + newValue + "'}", e);
            } finally {
                IOUtils.closeQuietly(db);
            }
        }
        return false;
    }

    @Override
    public boolean remove(String product, String key) {

        if (product == null || product.length() == 0 || key == null || key.length() == 0) {
            Log.e("StorageImpl", "Argument is wrong!");
            return false;
        }

        // When the product has no memory map yet, one is created and false is returned without
        // deleting any SQLite row for the key.
        if (!PRD_MEM_CACHE_DB.containsKey(product)) {
            PRD_MEM_CACHE_DB.put(product, new ConcurrentHashMap<String, String>());
            return false;
        }

        final ConcurrentMap<String, String> cache = PRD_MEM_CACHE_DB.get(product);
        // Unlike removeWithCheck, the memory entry is dropped whatever its value. True only means
        // that the SQLite delete did not throw, whether or not a row existed.
        if (cache.containsKey(key)) {
            cache.remove(key);
        }

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.delete(CACHE_TABLE_NAME, "key = ? and product = ?", new String[]{key, product});
        } catch (Exception e) {
            Log.e("StorageImpl", "Fail to remove key: " + key, e);
            return false;
        } finally {
            IOUtils.closeQuietly(db);
        }
        return true;
    }

    @Override
    public boolean removeWithCheck(String product, String key, String value) {

        if (product == null || product.length() == 0 || key == null || key.length() == 0 || value == null) {
            Log.e("StorageImpl", "Argument is wrong!");
            return false;
        }

        if (!PRD_MEM_CACHE_DB.containsKey(product)) {
            PRD_MEM_CACHE_DB.put(product, new ConcurrentHashMap<String, String>());
            return false;
        }
        final ConcurrentMap<String, String> cache = PRD_MEM_CACHE_DB.get(product);
        if (cache.containsKey(key)) {
            // A memory entry holding a different value returns false before SQLite is touched. A
            // matching entry is removed, and the SQLite row with that value, if any, is deleted
            // next.
            if (!cache.remove(key, value)) {
                return false;
            }
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            // 删除个数为1时返回true
            if (db.delete(CACHE_TABLE_NAME, "key = ? and value = ? and product = ?", new String[]{key, value, product}) == 1) {
                return true;
            } else {
                // 如果删除失败，判断是否存在key，如果存在key，返回false
                cursor = db.rawQuery("select 1 from " + CACHE_TABLE_NAME + " where key = ? and product = ?", new String[]{key, product});
                while (cursor.moveToNext()) {
                    return false;
                }
                // 不存在，返回true
                return true;
            }
        } catch (Exception e) {
            Log.e("StorageImpl", "Fail to remove key: " + key, e);
        } finally {
            IOUtils.closeQuietly(cursor);
            IOUtils.closeQuietly(db);
        }
        // Reached only after an exception was caught, so any SQLite error reports false.
        return false;
    }
}
