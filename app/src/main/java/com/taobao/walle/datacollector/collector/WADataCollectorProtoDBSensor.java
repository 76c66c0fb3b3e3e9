/*
 * Sends a sensor record to ProtoDB's acceEvent or gyroEvent, chosen by the record's subType,
 * through a task posted to ProtoDBGlobal's handler. The three axis values come from the keys "0",
 * "1" and "2". If no data is held, it returns -1 and posts nothing.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.ProtoDB;
import com.ali.edgecomputing.ProtoDBGlobal;

public class WADataCollectorProtoDBSensor extends WADataCollectorProtoDBBase {
    @Override
    public long save() {
        if (this.data == null) {
            return -1;
        }

        // hand the sensor event to ProtoDB on its own thread
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // Only "acce" and "gyro" are handled; for any other subType the task ends without
                // a call.
                if (data.subType.equals("acce")) {
                    // Example: a dictionary with "0"=1.5f, "2"=-9.8f and no "1" sends (1.5, 0,
                    // -9.8).
                    ProtoDB.instance().acceEvent(
                            data.dataDict.get("0") == null ? 0 : (float) data.dataDict.get("0"),
                            data.dataDict.get("1") == null ? 0 : (float) data.dataDict.get("1"),
                            data.dataDict.get("2") == null ? 0 : (float) data.dataDict.get("2")
                    );
                } else if (data.subType.equals("gyro")) {
                    ProtoDB.instance().gyroEvent(
                            data.dataDict.get("0") == null ? 0 : (float) data.dataDict.get("0"),
                            data.dataDict.get("1") == null ? 0 : (float) data.dataDict.get("1"),
                            data.dataDict.get("2") == null ? 0 : (float) data.dataDict.get("2")
                    );
                }
            }
        });
        // Returns 0 once the task is queued; no base-class save is done here.
        return 0;
    }
}
