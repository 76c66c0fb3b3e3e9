// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnListener: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.device.jsapi.wifi.core;

public class WifiConnListener {
    public void onWifiConnectStart(String p0, String p1) {}
    public void onWifiConnectSuccess(String p0, String p1) {}
    public void onWifiConnectFail(String p0, String p1, int p2) {}
}
