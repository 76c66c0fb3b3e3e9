/*
 * Saves one user-behaviour node row into dc_userBehavior_node, copying a fixed list of dataDict
 * keys as strings.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.wireless.belrevia.Dog;

/**
 * update(whereClause, whereArgs) is inherited from WADataCollectorSqliteBase, so it writes the
 * dc_raw columns into dc_raw and not into this table.
 */
public class WADataCollectorSqliteUserBehaviorNode extends WADataCollectorSqliteBase {
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private static String TABLE_NAME = "dc_userBehavior_node";

    /**
     * Returns -2 without data and -3 without a database. Every listed column is written on each
     * call, and a null lookup becomes an empty string. createTime and updateTime are copied as
     * given, while dc_create_time is the insertion time in milliseconds.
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
        args.put("sessionId", stringValue(data.dataDict.get("sessionId")));
        args.put("bizId", stringValue(data.dataDict.get("bizId")));
        args.put("scene", stringValue(data.dataDict.get("scene")));
        args.put("createTime", stringValue(data.dataDict.get("createTime")));
        args.put("updateTime", stringValue(data.dataDict.get("updateTime")));
        args.put("userId", stringValue(data.dataDict.get("userId")));
        args.put("actionType", stringValue(data.dataDict.get("actionType")));
        args.put("actionName", stringValue(data.dataDict.get("actionName")));
        args.put("actionDuration", stringValue(data.dataDict.get("actionDuration")));
        args.put("actionArgs", stringValue(data.dataDict.get("actionArgs")));
        args.put("bizArgs", stringValue(data.dataDict.get("bizArgs")));
        args.put("isFirstEnter", stringValue(data.dataDict.get("isFirstEnter")));
        args.put("fromScene", stringValue(data.dataDict.get("fromScene")));
        args.put("toScene", stringValue(data.dataDict.get("toScene")));
        args.put("dc_create_time", System.currentTimeMillis());
        args.put("reserve1", stringValue(data.dataDict.get("reserve1")));
        args.put("reserve2", stringValue(data.dataDict.get("reserve2")));

        return getDB().insertWithOnConflict(TABLE_NAME, "", args, 0);
    }
}
