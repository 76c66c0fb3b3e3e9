/*
 * Persists one behaviour edge: save() copies seven dataDict entries of the inherited data into a
 * dc_userBehavior_edge row, adds a save timestamp, and returns the insert result, or -2 with no
 * data and -3 with no database.
 */
package com.taobao.android.velsaro.datacollector.collector;

import android.content.ContentValues;

import com.tmall.android.dai.internal.database.SQLiteDatabase;

public class BXDataCollectorSqliteUserBehaviorEdge extends BXDataCollectorSqliteCustomBase {

    private static String TABLE_NAME = "dc_userBehavior_edge";

    @Override
    public long save() {

        ContentValues values;
        long success;

        if (data == null) {
            return -2L;
        }

        SQLiteDatabase db = getDB();
        if (db == null) {
            return -3L;
        }

        values = new ContentValues();


        values.put("leftNode", stringValue(data.dataDict.get("leftNode")));
        values.put("rightNode", stringValue(data.dataDict.get("rightNode")));
        values.put("leftActionType", stringValue(data.dataDict.get("leftActionType")));
        values.put("leftActionName", stringValue(data.dataDict.get("leftActionName")));
        values.put("rightActionType", stringValue(data.dataDict.get("rightActionType")));
        values.put("rightActionName", stringValue(data.dataDict.get("rightActionName")));
        values.put("args", stringValue(data.dataDict.get("args")));
        // Stamped from the device clock in milliseconds at save time, not read from the payload.
        values.put("dc_create_time", System.currentTimeMillis());
        // The insert's return value is handed back unchanged to the caller.
        success = db.insertWithOnConflict(TABLE_NAME, "", values, 0);

        return success;

    }

}
