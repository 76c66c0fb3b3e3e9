/*
 * Stores collected records through one SQLite handle shared by every collector. save and update
 * first check data and the handle, then write type, subType, datetime and the fastjson text of
 * dataDict into dc_raw.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class WADataCollectorSqliteBase extends WADataCollectorBase {
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private static String TABLE_NAME = "dc_raw";

    public static SQLiteDatabase _db = null;

    /**
     * Returns the cached handle if there is one. Otherwise it registers the switch config with the
     * collector's context and opens the database only when DAI.loadBaseLib() returns 1. Any other
     * result, or an exception, leaves _db null, so the next call tries again.
     */
    public static SQLiteDatabase getDB() {
        if (_db != null) {
            return _db;
        }

        // 初始化数据库
        try {
            OrangeSwitchManager.getInstance().registerSwitchConfig(WADataCollector.getInstance().getContext());
            if (DAI.loadBaseLib() == 1) {
                _db = new SQLiteDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _db;
    }

    public static void createTable(SQLiteDatabase db) throws Exception {
    }

    public static void dropTable() throws Exception {
    }

    /**
     * Returns -2 without data and -3 without a database, otherwise the insert result. create_time
     * is the insertion moment in milliseconds and is kept apart from collect_time.
     */
    @Override
    public long save() {
        if (data == null) {
            return -2;
        }

        if (getDB() == null) {
            return -3;
        }

        ContentValues args = new ContentValues();
        args.put("type", data.type);
        args.put("subtype", data.subType);
        args.put("collect_time", data.datetime);
        args.put("data", JSON.toJSONString(data.dataDict));
        args.put("create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME, "", args, 0);
    }

    /**
     * Returns -2 without data, -3 without a database, -4 for a null whereClause and -5 for null
     * whereArgs. Otherwise it rewrites all five columns, create_time included, with the current
     * time.
     */
    public int update(String whereClause, String[] whereArgs) {
        if (data == null) {
            return -2;
        }

        if (getDB() == null) {
            return -3;
        }

        if (whereClause == null) {
            return -4;
        }

        if (whereArgs == null) {
            return -5;
        }

        ContentValues args = new ContentValues();
        args.put("type", data.type);
        args.put("subtype", data.subType);
        args.put("collect_time", data.datetime);
        args.put("data", JSON.toJSONString(data.dataDict));
        args.put("create_time", System.currentTimeMillis());

        return getDB().updateWithOnConflict(TABLE_NAME, args, whereClause, whereArgs, 0);
    }

}
