/*
 * Root of the collectors. Subclasses fill the shared data field and override save and update,
 * which return -1 here; stringValue maps null to an empty string.
 */
package com.taobao.walle.datacollector.collector;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.walle.datacollector.core.WADataCollectorData;

public class WADataCollectorBase {

    public WADataCollectorData data = null;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public String stringValue(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    public long save() {
        return -1;
    }

    public long update() {
        return -1;
    }
}
