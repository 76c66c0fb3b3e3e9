/*
 * Stores a record in a table named after its type and subtype, writing each dataDict entry as its
 * own column instead of one JSON blob. It reuses the shared database handle and the where-clause
 * fields of the SQLite base.
 */
package com.taobao.android.velsaro.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.wireless.belrevia.Dog;

public class BXDataCollectorSqliteCustomBase extends BXDataCollectorSqliteBase {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * For type "a" and subtype "b" this yields "dc_a_b"; it reads data, so it is only called after
     * the null check.
     */
    protected String getTableName() {
        return "dc_" + this.data.type + "_" + this.data.subType;
    }

    public BXDataCollectorSqliteCustomBase() {
        super();
    }

    @Override
    public long save() {
        if (this.data == null) {
            return -2L;
        }

        if (getDB() == null) {
            return -3L;
        }

        ContentValues values = new ContentValues();

        // Each key becomes a column name, and each value is stored in its string form, with null
        // stored as an empty string.
        for (String key : this.data.dataDict.keySet()) {
            values.put(key, this.stringValue(this.data.dataDict.get(key)));
        }

        return getDB().insertWithOnConflict(getTableName(), "", values, 0);
    }

    @Override
    public long update() {
        // Unlike save, every failure here returns -1, and null updateWhereArgs are passed through
        // to the update call.
        if (this.data == null) {
            return -1L;
        }

        if (getDB() == null) {
            return -1L;
        }

        if (this.updateWhereClause == null) {
            return -1L;
        }

        ContentValues values = new ContentValues();

        for (String key : this.data.dataDict.keySet()) {
            values.put(key, this.stringValue(this.data.dataDict.get(key)));
        }

        return getDB().updateWithOnConflict(getTableName(), values, this.updateWhereClause, this.updateWhereArgs, 0);
    }
}
