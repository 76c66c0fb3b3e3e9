// Stand-in for the outside class WADataCollectorData (com.taobao.walle.datacollector.core, not served): the members that the app calls, with plain default answers.
package com.taobao.walle.datacollector.core;

public class WADataCollectorData {
    public WADataCollectorData() {
    }

    public java.util.Map<String, Object> dataDict;

    public String datetime;

    public String methodType;

    public String subType;

    public String type;
}
