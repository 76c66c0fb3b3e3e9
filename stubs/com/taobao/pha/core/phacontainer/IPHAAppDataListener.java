// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.IPHAAppDataListener. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public class IPHAAppDataListener {
    public void onGetDataModel(com.taobao.pha.core.phacontainer.PHAContainerModel p0) { }
}
