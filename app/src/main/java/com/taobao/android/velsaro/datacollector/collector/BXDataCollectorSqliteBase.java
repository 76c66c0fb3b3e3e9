/*
 * Persists a collector record as one row of the shared dc_raw table. getDB lazily fetches and
 * caches a static database handle that every instance and subclass shares. save inserts a row, and
 * update rewrites the rows matching updateWhereClause and updateWhereArgs, which callers must set
 * before calling update. Both serialize dataDict to JSON and stamp create_time with the current
 * time.
 */
package com.taobao.android.velsaro.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteBase extends BXDataCollectorBase {

    public static SQLiteDatabase _db = null;
    private static String TABLE_NAME = "dc_raw";
    public String updateWhereClause = null;
    public String[] updateWhereArgs = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Returns the cached handle if there is one. If fetching throws, the error is recorded and
     * null is returned, so the next call tries again.
     */
    public static SQLiteDatabase getDB() {

        if (_db != null) {
            return _db;
        }

        try {
            _db = WADataCollector.getInstance().getDB();
        } catch (Exception ex) {
            VelsaRoMonitor.recordThrowable("bx_db_init_error", null, null, ex);
        }

        return _db;
    }

    public BXDataCollectorSqliteBase() {
        super();
    }

    public static void createTable(SQLiteDatabase db) throws Exception {
    }

    public static void dropTable() throws Exception {
    }

    /**
     * Returns -2 when there is no data and -3 when there is no database; otherwise it returns the
     * result of the insert call.
     */
    @Override
    public long save() {
        if (this.data == null) {
            return -2L;
        }

        if (getDB() == null) {
            return -3L;
        }

        ContentValues values = new ContentValues();
        values.put("type", this.data.type);
        values.put("subtype", this.data.subType);
        values.put("collect_time", this.data.datetime);
        values.put("data", JSON.toJSONString(this.data.dataDict));

        // create_time is the time of the write, kept apart from collect_time, which comes from the
        // record's own datetime string.
        values.put("create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME, "", values, 0);
    }

    @Override
    public long update() {
        if (this.data == null) {
            return -2L;
        }

        if (getDB() == null) {
            return -3;
        }

        // -4 and -5 tell a missing where clause apart from missing arguments; any other value
        // comes from the update call.
        if (this.updateWhereClause == null) {
            return -4;
        }

        if (this.updateWhereArgs == null) {
            return -5;
        }

        ContentValues values = new ContentValues();
        values.put("type", this.data.type);
        values.put("subtype", this.data.subType);
        values.put("collect_time", this.data.datetime);
        values.put("data", JSON.toJSONString(this.data.dataDict));

        values.put("create_time", System.currentTimeMillis());

        return getDB().updateWithOnConflict(TABLE_NAME, values, this.updateWhereClause, this.updateWhereArgs, 0);
    }
}
