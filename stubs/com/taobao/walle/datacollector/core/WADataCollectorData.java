// Stand-in for the outside class WADataCollectorData (com.taobao.walle.datacollector.core, not served): the members that the app calls, with plain default answers.
package com.taobao.walle.datacollector.core;

public class WADataCollectorData {
    public WADataCollectorData() {
    }

    public Object dataDict;

    public boolean datetime;

    public Object methodType;

    public Object subType;

    public Object type;
}
