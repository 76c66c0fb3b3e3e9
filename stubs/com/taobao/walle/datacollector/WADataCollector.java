// Stand-in for the outside class WADataCollector (com.taobao.walle.datacollector, not served): the members that the app calls, with plain default answers.
package com.taobao.walle.datacollector;

public class WADataCollector {
    public WADataCollector() {
    }

    public static WADataCollector getInstance() {
        return new WADataCollector();
    }
}
