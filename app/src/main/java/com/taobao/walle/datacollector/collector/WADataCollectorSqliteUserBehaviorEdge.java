/*
 * Saves one user-behaviour edge row, linking two nodes, into dc_userBehavior_edge using fixed
 * columns.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.wireless.belrevia.Dog;

public class WADataCollectorSqliteUserBehaviorEdge extends WADataCollectorSqliteCustomBase {
    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private static String TABLE_NAME = "dc_userBehavior_edge";

    /**
     * Replaces the per-key save of WADataCollectorSqliteCustomBase. Only the seven named keys are
     * copied, other keys are ignored, null lookups become empty strings, and dc_create_time gets
     * the insertion time in milliseconds. update is still the inherited one, which targets
     * dc_<type>_<subType>.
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
        args.put("leftNode", stringValue(data.dataDict.get("leftNode")));
        args.put("rightNode", stringValue(data.dataDict.get("rightNode")));
        args.put("leftActionType", stringValue(data.dataDict.get("leftActionType")));
        args.put("leftActionName", stringValue(data.dataDict.get("leftActionName")));
        args.put("rightActionType", stringValue(data.dataDict.get("rightActionType")));
        args.put("rightActionName", stringValue(data.dataDict.get("rightActionName")));
        args.put("args", stringValue(data.dataDict.get("args")));
        args.put("dc_create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME , "", args, 0);
    }
}
