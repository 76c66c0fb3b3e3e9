// Stand-in for the outside interface WADataCollectorListener (com.taobao.walle.datacollector.core, not served): the members that the app calls, with plain default answers.
package com.taobao.walle.datacollector.core;

public interface WADataCollectorListener {
    void onReceiveData(WADataCollectorData a0);
}
