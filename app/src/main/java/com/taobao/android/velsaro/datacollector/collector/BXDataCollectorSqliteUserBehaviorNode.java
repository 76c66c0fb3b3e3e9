/*
 * Persists one behaviour node the same way as the edge collector: save() maps sixteen dataDict
 * entries of the inherited data onto columns of the same name in dc_userBehavior_node, adds a save
 * timestamp, and inserts the row.
 */
package com.taobao.android.velsaro.datacollector.collector;

import android.content.ContentValues;

import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteUserBehaviorNode extends BXDataCollectorSqliteBase {

    private static String TABLE_NAME = "dc_userBehavior_node";

    @Override
    public long save() {

        ContentValues values;
        long success;

        // A missing record returns -2 and a missing database -3, each before any row is built.
        if (data == null) {
            return -2L;
        }

        SQLiteDatabase db = getDB();
        if (db == null) {
            return -3L;
        }


        values = new ContentValues();


        values.put("sessionId", stringValue(data.dataDict.get("sessionId")));
        values.put("bizId", stringValue(data.dataDict.get("bizId")));
        values.put("scene", stringValue(data.dataDict.get("scene")));
        // createTime and updateTime are copied from the payload as given; they are separate from
        // dc_create_time, which is set below at save time.
        values.put("createTime", stringValue(data.dataDict.get("createTime")));
        values.put("updateTime", stringValue(data.dataDict.get("updateTime")));
        values.put("userId", stringValue(data.dataDict.get("userId")));
        values.put("actionType", stringValue(data.dataDict.get("actionType")));
        values.put("actionName", stringValue(data.dataDict.get("actionName")));
        values.put("actionDuration", stringValue(data.dataDict.get("actionDuration")));
        values.put("actionArgs", stringValue(data.dataDict.get("actionArgs")));
        values.put("bizArgs", stringValue(data.dataDict.get("bizArgs")));
        values.put("isFirstEnter", stringValue(data.dataDict.get("isFirstEnter")));
        values.put("fromScene", stringValue(data.dataDict.get("fromScene")));
        values.put("toScene", stringValue(data.dataDict.get("toScene")));

        values.put("dc_create_time", System.currentTimeMillis());
        values.put("reserve1", stringValue(data.dataDict.get("reserve1")));
        values.put("reserve2", stringValue(data.dataDict.get("reserve2")));

        // Returns the insert result as is.
        success = db.insertWithOnConflict(TABLE_NAME, "", values, 0);

        return success;

    }

}
