/*
 * Writes each record into its own table named from type and subType, with one column per dataDict
 * key.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.wireless.belrevia.Dog;

public class WADataCollectorSqliteCustomBase extends WADataCollectorSqliteBase{
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * For type userBehavior and subType edge this gives dc_userBehavior_edge. It is only called
     * after data has been checked for null.
     */
    private String getTableName(){
        return "dc_" + data.type + "_" + data.subType;
    }

    @Override
    public long save() {
        if (data == null) {
            return -2;
        }

        if (getDB() == null) {
            return -3;
        }

        ContentValues args = new ContentValues();
        // Every value passes through stringValue, so a null value is stored as an empty string.
        for (String key: data.dataDict.keySet()){
            args.put(key, stringValue(data.dataDict.get(key)));
        }

        return getDB().insertWithOnConflict(getTableName(), "", args, 0);
    }

    @Override
    public int update(String whereClause, String[] whereArgs) {
        // Unlike the parent, every early failure returns -1, and whereArgs may be null.
        if (data == null) {
            return -1;
        }

        if (getDB() == null) {
            return -1;
        }

        if (whereClause == null) {
            return -1;
        }

        ContentValues args = new ContentValues();
        for (String key: data.dataDict.keySet()){
            args.put(key, stringValue(data.dataDict.get(key)));
        }

        return getDB().updateWithOnConflict(getTableName(), args, whereClause, whereArgs, 0);
    }
}
