// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLRemoteConnectCallback. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLRemoteConnectCallback {
    public void finish(boolean p0, Object p1) { }
}
