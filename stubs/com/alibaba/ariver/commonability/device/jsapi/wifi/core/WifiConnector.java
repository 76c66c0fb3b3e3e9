// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnector: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.device.jsapi.wifi.core;

public class WifiConnector {
    public android.net.wifi.WifiConfiguration hasConnected(String p0) { return null; }
    public android.net.wifi.WifiConfiguration createWifiConfiguration(String p0, String p1, String p2, com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiSecurityMode p3) { return null; }
    public com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnector addWifiConfig(android.net.wifi.WifiConfiguration p0) { return this; }
    /** Connects with the added configuration and reports to the listener; no connector is here, so nothing is reported. */
    public void connectWithConfig(com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnListener p0) { }
    public static com.alibaba.ariver.commonability.device.jsapi.wifi.core.WifiConnector build(Object p0, android.net.wifi.WifiManager p1) { return null; }
}
