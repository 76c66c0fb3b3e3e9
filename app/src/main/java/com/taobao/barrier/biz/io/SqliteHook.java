/*
 * Counts SQLiteDatabase update, insert, delete and query calls per table by hooking four methods,
 * each of which runs before the real call. Every hook reads the table name from a fixed argument
 * position and passes it to increaseCounters with a 1 in exactly one of four slots. Per-table
 * counts live in a TableStat inside a ConcurrentHashMap. Each TableStat keeps a total count and a
 * separate count of calls made on the main looper thread. getTableStats exposes the live entries,
 * reset drops them, and unhook releases the four hooks.
 */
package com.taobao.barrier.biz.io;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Looper;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.barrier.util.HookUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * hook {@link SQLiteDatabase} to collect
 * sqlite io statistics include :
 * <p>
 * * Query Count: how many select statement executed
 * * Insert Count: how many insert statement executed
 * * Update Count: how many update statement executed
 * * Delete Count: how many delete statement executed
 *
 */
public class SqliteHook {

    /**
     * Holds one table's counters. Every increment goes to the global count, and it also goes to
     * the UI count when the caller is on the main thread.
     */
    public static class TableStat {
        // UI stat
        private volatile long mUpdateUI;
        private volatile long mInsertUI;
        private volatile long mDelUI;
        private volatile long mSelectUI;
        // global stat
        private volatile long mUpdate;
        private volatile long mInsert;
        private volatile long mDel;
        private volatile long mSelect;

        public TableStat() {
        }

        public void increaseUpdateCounter(long increment) {
            mUpdate += increment;
            // Looper.myLooper() equals the main looper only on the main thread. A thread without a
            // looper gets null, so it is not counted as UI.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mUpdateUI += increment;
            }
        }

        public void increaseInsertCounter(long increment) {
            mInsert += increment;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mInsertUI += increment;
            }
        }

        public void increaseDeleteCounter(long increment) {
            mDel += increment;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mDelUI += increment;
            }
        }

        public void increaseSelectCounter(long increment) {
            mSelect += increment;
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mSelectUI += increment;
            }
        }

        public long getmUpdate() {
            return mUpdate;
        }

        public long getmUpdateUI() {
            return mUpdateUI;
        }

        public long getmInsert() {
            return mInsert;
        }

        public long getmInsertUI() {
            return mInsertUI;
        }

        public long getmDel() {
            return mDel;
        }

        public long getmDelUI() {
            return mDelUI;
        }

        public long getmSelect() {
            return mSelect;
        }

        public long getmSelectUI() {
            return mSelectUI;
        }
    }

    private XC_MethodHook.Unhook mUnhookSelect;
    private XC_MethodHook.Unhook mUnhookDelete;
    private XC_MethodHook.Unhook mUnhookUpdate;
    private XC_MethodHook.Unhook mUnhookInsert;
    /**
     * Keyed by table name. A null name never reaches the map, because increaseCounters skips it.
     */
    private Map<String, TableStat> mTableStats = new ConcurrentHashMap<>();

    private final XC_MethodHook mMethodHookSelect = new XC_MethodHook() {
        @Override
        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
            // For queryWithFactory(factory, distinct, table, ...), args[2] is the table. The query
            // is counted before it runs, so it is counted even if it then fails.
            String table = (String) param.args[2];
            increaseCounters(table, 0, 0, 0, 1);
        }
    };
    private final XC_MethodHook mMethodHookDelete = new XC_MethodHook() {
        @Override
        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
            // For delete(table, whereClause, whereArgs), the table is args[0].
            String table = (String) param.args[0];
            increaseCounters(table, 0, 0, 1, 0);
        }
    };
    private final XC_MethodHook mMethodHookUpdate = new XC_MethodHook() {
        @Override
        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
            // For updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm),
            // the table is args[0].
            String tableName = (String) param.args[0];
            increaseCounters(tableName, 1, 0, 0, 0);
        }
    };
    private final XC_MethodHook mMethodHookInsert = new XC_MethodHook() {
        @Override
        protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
            // For insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm), the
            // table is args[0].
            String tableName = (String) param.args[0];
            increaseCounters(tableName, 0, 1, 0, 0);
        }
    };

    /**
     * Nothing here is caught. If a method is missing, hook() throws, and any hooks installed
     * before that point stay active.
     */
    public void hook() {
        mUnhookUpdate = XposedBridge.findAndHookMethod(SQLiteDatabase.class, "updateWithOnConflict", String.class, ContentValues.class, String.class, String[].class, int.class, mMethodHookUpdate);
        mUnhookInsert = XposedBridge.findAndHookMethod(SQLiteDatabase.class, "insertWithOnConflict", String.class, String.class, ContentValues.class, int.class, mMethodHookInsert);
        mUnhookDelete = XposedBridge.findAndHookMethod(SQLiteDatabase.class, "delete", String.class, String.class, String[].class, mMethodHookDelete);
        // From API 16, queryWithFactory takes a trailing CancellationSignal. Older versions use
        // the signature without it, so the parameter list has to match the running version.
        if (Build.VERSION.SDK_INT >= 16) {
            mUnhookSelect = XposedBridge.findAndHookMethod(SQLiteDatabase.class, "queryWithFactory",
                    SQLiteDatabase.CursorFactory.class,
                    boolean.class,
                    String.class,
                    String[].class,
                    String.class,
                    String[].class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    CancellationSignal.class,
                    mMethodHookSelect);
        } else if (Build.VERSION.SDK_INT < 16) {
            mUnhookSelect = XposedBridge.findAndHookMethod(SQLiteDatabase.class, "queryWithFactory",
                    SQLiteDatabase.CursorFactory.class,
                    boolean.class,
                    String.class,
                    String[].class,
                    String.class,
                    String[].class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    mMethodHookSelect);
        }

    }

    /**
     * Each field is nulled after release, so a later hook() starts from empty handles.
     */
    public void unhook() {
        HookUtil.unhook(mUnhookUpdate);
        mUnhookUpdate = null;
        HookUtil.unhook(mUnhookInsert);
        mUnhookInsert = null;
        HookUtil.unhook(mUnhookDelete);
        mUnhookDelete = null;
        HookUtil.unhook(mUnhookSelect);
        mUnhookSelect = null;
    }

    /**
     * Returns a live view of the map, not a snapshot. Iterating it shows later increments, and
     * reset() empties it.
     */
    public Set<Map.Entry<String, TableStat>> getTableStats() {
        return mTableStats.entrySet();
    }

    /**
     * Removes every table. TableStat objects that a caller already holds keep their values but no
     * longer receive counts.
     */
    public void reset() {
        mTableStats.clear();
    }

    /**
     * Only positive increments are applied, and a null table name is ignored. For example, the
     * first insert into "users" finds no entry, so it creates a TableStat, sets the insert count
     * to 1 (and the UI insert count to 1 if on the main thread), and then stores it. Later calls
     * update the stored object in place.
     */
    private void increaseCounters(String tableName, long updateIncr, long insertIncr, long delIncr, long selectIncr) {
        if (null != tableName) {
            boolean addToMap = false;
            TableStat ts = mTableStats.get(tableName);
            if (ts == null) {
                addToMap = true;
                ts = new TableStat();
            }
            if (updateIncr > 0) {
                ts.increaseUpdateCounter(updateIncr);
            }
            if (insertIncr > 0) {
                ts.increaseInsertCounter(insertIncr);
            }
            if (delIncr > 0) {
                ts.increaseDeleteCounter(delIncr);
            }
            if (selectIncr > 0) {
                ts.increaseSelectCounter(selectIncr);
            }
            if (addToMap) {
                mTableStats.put(tableName, ts);
            }
        }
    }
}
