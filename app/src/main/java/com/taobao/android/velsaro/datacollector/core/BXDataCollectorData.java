/*
 * Plain record handed to collectors: type and subType select the table, datetime is the collect
 * time, and dataDict is the payload.
 */
package com.taobao.android.velsaro.datacollector.core;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class BXDataCollectorData {

    public String type = null;
    public String subType = null;
    public String datetime = null;
    public Map<String, Object> dataDict = null;
    public String methodType = null;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }
}
