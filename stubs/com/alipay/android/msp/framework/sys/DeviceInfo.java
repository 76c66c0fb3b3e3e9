package com.alipay.android.msp.framework.sys;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.sys.DeviceInfo (not served): the members that the app calls.

public class DeviceInfo {
    public static com.alipay.android.msp.framework.sys.DeviceInfo getInstance(android.content.Context p0) { return null; }
    public static java.lang.Object getModel() { return null; }
    public static java.lang.Object getRoot() { return null; }
    public static java.lang.Object getLocal(android.content.Context p0) { return null; }
    public static java.lang.Object getOS() { return null; }
    public static java.lang.Object getOSVersion() { return null; }
    public static java.lang.Object getSIM(android.content.Context p0) { return null; }
    public static java.lang.Object getWifiSSID(android.content.Context p0) { return null; }
    public java.lang.Object getMacAddress() { return null; }
    public java.lang.Object getIMSI() { return null; }
    public java.lang.Object getIMEI() { return null; }
    public java.lang.Object getAPN() { return null; }
}
