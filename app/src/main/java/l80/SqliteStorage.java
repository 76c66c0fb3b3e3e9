/*
 * Keeps string values per product and key in two tiers: a static in-memory map for entries saved
 * without a lifetime, and the SQLite table cache_db for entries with one, whose expire column
 * holds an absolute epoch-millisecond deadline as text. Reads check memory first, then the table,
 * and delete a table row found past its deadline. A memory entry shadows any row for the same key,
 * so writes with a lifetime drop or check the memory entry before touching the table. The check
 * variants act as compare-and-set on the stored value. Each call opens its own database handle and
 * closes it in a finally block.
 */
package l80;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.zenlarex.forwing.storage.Storage;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import logging.AppLog;
import tm0.DbCloser;

public final class SqliteStorage extends SQLiteOpenHelper implements Storage {

    // product -> (key -> value) for entries stored without expiry
    public static final ConcurrentHashMap memoryCache = new ConcurrentHashMap();
    /**
     * Existence probe used by removeWithCheck after its value-matched delete removes nothing;
     * parameters are key, then product.
     */
    private static final String back_up = "select 1 from cache_db where key = ? and product = ?";
    /**
     * UNIQUE(product, key) allows at most one row per pair, which the replace in put and the
     * failing insert in putWithCheck rely on.
     */
    private static final String create_table = "CREATE TABLE IF NOT EXISTS cache_db (product TEXT, key TEXT, value TEXT, expire TEXT, UNIQUE(product, key))";

    public SqliteStorage() {
        super(AppUtil.getApplication(), "cache_db", null, 2, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase database) {
            }
        });
        // Opening a writable handle here runs onCreate on first use, so the table exists before
        // any method queries it; the handle is closed at once.
        SQLiteDatabase database = getWritableDatabase();
        DbCloser.closeDatabase(database);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(create_table);
    }

    /**
     * Moving between schema versions leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int i, int i2) {
    }

    @Override
    public String get(String str, String str2) {
        // A null or empty product or key yields null, the same result as a missing entry.
        if (str == null || str.length() == 0 || str2 == null || str2.length() == 0) {
            AppLog.errorText("zenlarex", "StorageImpl Argument is wrong!");
            return null;
        }
        // Calling putIfAbsent and then get hands every caller the same per-product map, even when
        // two threads create it at once.
        memoryCache.putIfAbsent(str, new ConcurrentHashMap());
        ConcurrentMap concurrentMap = (ConcurrentMap) memoryCache.get(str);
        if (concurrentMap.containsKey(str2)) {
            return (String) concurrentMap.get(str2);
        }
        Cursor cursor = null;
        SQLiteDatabase readableDatabase = null;
        boolean z = false;
        try {
            readableDatabase = getReadableDatabase();
            cursor = readableDatabase.rawQuery("SELECT value, expire FROM cache_db WHERE key=? AND product=?", new String[]{str2, str});
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                // Text that does not parse as a long throws, and the catch turns that into a null
                // result with no delete.
                long parseLong = Long.parseLong(cursor.getString(cursor.getColumnIndex("expire")));
                // A row is live only while now is strictly before its deadline; at equality it
                // counts as expired.
                if (System.currentTimeMillis() < parseLong) {
                    return value;
                }
                // expired entry, removed below
                z = true;
            }
        } catch (Exception e) {
            AppLog.errorThrowable("StorageImpl", "Fail to remove key: " + str2, e);
            z = false;
        } finally {
            DbCloser.closeCursor(cursor);
            DbCloser.closeDatabase(readableDatabase);
        }
        // The delete runs on its own writable database handle; any failure is only logged.
        if (z) {
            SQLiteDatabase writableDatabase = null;
            try {
                writableDatabase = getWritableDatabase();
                writableDatabase.delete("cache_db", "key = ? and product = ?", new String[]{str2, str});
            } catch (Exception e) {
                AppLog.errorThrowable("StorageImpl", "Fail to delete key: " + str2, e);
            } finally {
                DbCloser.closeDatabase(writableDatabase);
            }
        }
        return null;
    }

    @Override
    public boolean put(String str, String str2, String str3, long j) {
        // The lifetime j is in seconds and may be at most 31536000. Zero or below means no expiry.
        // The value may be empty but not null.
        if (str == null || str.length() == 0 || str2 == null || str2.length() == 0 || str3 == null || j > 31536000L) {
            AppLog.errorText("StorageImpl", "Argument is wrong!");
            return false;
        }
        memoryCache.putIfAbsent(str, new ConcurrentHashMap());
        ConcurrentMap concurrentMap = (ConcurrentMap) memoryCache.get(str);
        // Without a lifetime the value lives only in memory, and any table row for the key stays,
        // hidden behind the memory entry on get.
        if (j <= 0) {
            concurrentMap.put(str2, str3);
            return true;
        }
        // Dropping the memory entry lets get reach the new row instead of an older memory value.
        concurrentMap.remove(str2);
        ContentValues contentValues = new ContentValues();
        contentValues.put("product", str);
        contentValues.put("key", str2);
        contentValues.put("value", str3);
        // Seconds become an absolute deadline: j = 60 at now = 1000000 ms gives an expire of
        // 1060000.
        contentValues.put("expire", Long.toString((1000 * j) + System.currentTimeMillis()));
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            // Conflict mode 5 is CONFLICT_REPLACE, so an existing row for the same product and key
            // is overwritten rather than rejected; -1 means the insert failed.
            return sQLiteDatabase.insertWithOnConflict("cache_db", null, contentValues, 5) != -1;
        } catch (Exception e) {
            AppLog.errorThrowable("StorageImpl", "Fail to put { key: " + str2 + ", value: " + str3 + "}", e);
            return false;
        } finally {
            DbCloser.closeDatabase(sQLiteDatabase);
        }
    }

    /**
     * Stores str4 only if the current value equals str3, where a null str3 means no value may
     * exist yet; returns whether the swap took effect.
     */
    @Override
    public boolean putWithCheck(String str, String str2, String str3, String str4, long j) {
        if (str == null || str.length() == 0 || str2 == null || str2.length() == 0 || str4 == null || j > 31536000L) {
            AppLog.errorText("StorageImpl", "Argument is wrong!");
            return false;
        }
        memoryCache.putIfAbsent(str, new ConcurrentHashMap());
        ConcurrentMap concurrentMap = (ConcurrentMap) memoryCache.get(str);
        if (j <= 0) {
            // In memory the check is atomic: putIfAbsent for a new key, and replace(key, old, new)
            // for a swap.
            if (str3 == null) {
                return concurrentMap.putIfAbsent(str2, str4) == null;
            } else {
                return concurrentMap.replace(str2, str3, str4);
            }
        }
        // A memory entry is what get() returns, so it must match str3. It is dropped only after a
        // successful table update.
        Object memValue = concurrentMap.get(str2);
        if (memValue != null && !memValue.equals(str3)) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", str4);
        contentValues.put("expire", Long.toString((1000 * j) + System.currentTimeMillis()));
        SQLiteDatabase sQLiteDatabase = null;
        // With no expected value the row must be new. insertOrThrow fails on the UNIQUE pair, even
        // for a row past its deadline, and the logged failure falls through to false.
        if (str3 == null) {
            contentValues.put("product", str);
            contentValues.put("key", str2);
            try {
                sQLiteDatabase = getWritableDatabase();
                return sQLiteDatabase.insertOrThrow("cache_db", null, contentValues) != -1;
            } catch (Exception e) {
                AppLog.errorThrowable("StorageImpl", "Fail to put { key: '" + str2 + "', newValue: '" + str4 + "'}", e);
            } finally {
                DbCloser.closeDatabase(sQLiteDatabase);
            }
        } else {
            try {
                sQLiteDatabase = getWritableDatabase();
                // The value clause makes the update a compare-and-set on the row; exactly one
                // matching row means the swap happened, and its deadline is renewed.
                if (sQLiteDatabase.update("cache_db", contentValues, "key = ? and value = ? and product = ?", new String[]{str2, str3, str}) == 1) {
                    // The two-argument remove keeps a memory value that another thread changed in
                    // the meantime.
                    concurrentMap.remove(str2, str3);
                    return true;
                }
            } catch (Exception e2) {
                AppLog.errorThrowable("StorageImpl", "Fail to put { key: '" + str2 + "', oldValue: '" + str3 + "', newValue: '" + str4 + "'}", e2);
            } finally {
                DbCloser.closeDatabase(sQLiteDatabase);
            }
        }
        return false;
    }

    /**
     * Returns true once the table delete runs, whether or not a row matched.
     */
    @Override
    public boolean remove(String str, String str2) {
        if (str == null || str.length() == 0 || str2 == null || str2.length() == 0) {
            AppLog.errorText("StorageImpl", "Argument is wrong!");
            return false;
        }
        // A product with no memory map yet gets an empty one, and the call returns false without
        // touching the table, even if rows for that product exist.
        if (!memoryCache.containsKey(str)) {
            memoryCache.put(str, new ConcurrentHashMap());
            return false;
        }
        ConcurrentMap concurrentMap = (ConcurrentMap) memoryCache.get(str);
        if (concurrentMap.containsKey(str2)) {
            concurrentMap.remove(str2);
        }
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            sQLiteDatabase.delete("cache_db", "key = ? and product = ?", new String[]{str2, str});
        } catch (Exception e) {
            AppLog.errorThrowable("StorageImpl", "Fail to remove key: " + str2, e);
            return false;
        } finally {
            DbCloser.closeDatabase(sQLiteDatabase);
        }
        return true;
    }

    /**
     * Removes the key only if its value equals str3, checking memory first and then the table.
     */
    @Override
    public boolean removeWithCheck(String str, String str2, String str3) {
        if (str == null || str.length() == 0 || str2 == null || str2.length() == 0 || str3 == null) {
            AppLog.errorText("StorageImpl", "Argument is wrong!");
            return false;
        }
        if (!memoryCache.containsKey(str)) {
            memoryCache.put(str, new ConcurrentHashMap());
            return false;
        }
        ConcurrentMap concurrentMap = (ConcurrentMap) memoryCache.get(str);
        // A memory entry holding another value stops the call. A matching entry is removed
        // atomically, and the table is still checked.
        if (concurrentMap.containsKey(str2) && !concurrentMap.remove(str2, str3)) {
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = getWritableDatabase();
            if (sQLiteDatabase.delete("cache_db", "key = ? and value = ? and product = ?", new String[]{str2, str3, str}) == 1) {
                return true;
            }
            // nothing deleted: succeed only if no entry for the key is left
            cursor = sQLiteDatabase.rawQuery(back_up, new String[]{str2, str});
            // Returns true when no row is left, for example for a key held only in memory, and
            // false when a row with a different value remains.
            return !cursor.moveToNext();
        } catch (Exception e) {
            AppLog.errorThrowable("StorageImpl", "Fail to remove key: " + str2, e);
            return false;
        } finally {
            DbCloser.closeCursor(cursor);
            DbCloser.closeDatabase(sQLiteDatabase);
        }
    }
}
