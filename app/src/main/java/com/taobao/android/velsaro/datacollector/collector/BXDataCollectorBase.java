/*
 * Base collector record that holds one BXDataCollectorData; subclasses override save and update to
 * persist it, and stringValue turns values into text, mapping null to an empty string.
 */
package com.taobao.android.velsaro.datacollector.collector;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.datacollector.core.BXDataCollectorData;

public class BXDataCollectorBase {

    public BXDataCollectorData data = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public BXDataCollectorBase() {

    }

    public String stringValue(Object value) {
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    public long save() {
        return -1L;
    }

    public long update() {
        return -1L;
    }
}
