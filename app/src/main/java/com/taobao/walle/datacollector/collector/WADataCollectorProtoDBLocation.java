/*
 * Forwards a collected location record to ProtoDB's location call through a task posted to the
 * handler that ProtoDBGlobal supplies, then runs the base class save and returns its result. Each
 * absent dictionary key becomes 0, or an empty wifi name.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.ProtoDB;
import com.ali.edgecomputing.ProtoDBGlobal;

public class WADataCollectorProtoDBLocation extends WADataCollectorSqliteBase {
    @Override
    public long save() {
        if (this.data == null) {
            return -1;
        }

        // hand the location to ProtoDB on its own thread
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                // The task runs later on the handler's thread and reads the data field only then,
                // not at the moment save was called.
                ProtoDB.instance().location(
                        data.dataDict.get("latitude") == null ? 0 : (float) data.dataDict.get("latitude"),
                        data.dataDict.get("longitude") == null ? 0 : (float) data.dataDict.get("longitude"),
                        data.dataDict.get("accuracy") == null ? 0 : (float) data.dataDict.get("accuracy"),
                        data.dataDict.get("wifiName") == null ? "" : (String) data.dataDict.get("wifiName"),
                        data.dataDict.get("wifiRSSI") == null ? 0 : (int) data.dataDict.get("wifiRSSI"),
                        data.dataDict.get("cityCode") == null ? 0 : (int) data.dataDict.get("cityCode")
                );
            }
        });
        // The base save runs right after posting, without waiting for the ProtoDB task.
        return super.save();
    }
}
