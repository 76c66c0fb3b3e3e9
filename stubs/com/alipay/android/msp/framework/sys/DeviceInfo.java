package com.alipay.android.msp.framework.sys;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.sys.DeviceInfo (not served): the members that the app calls.

public class DeviceInfo {
    public static synchronized com.alipay.android.msp.framework.sys.DeviceInfo getInstance(android.content.Context p0) { if (sInstance == null) { sInstance = new DeviceInfo(); } return sInstance; }
    public static java.lang.String getModel() { return ""; }
    public static java.lang.Object getRoot() { return null; }
    public static java.lang.String getLocal(android.content.Context p0) { return ""; }
    public static java.lang.String getOS() { return ""; }
    public static java.lang.String getOSVersion() { return ""; }
    public static java.lang.String getSIM(android.content.Context p0) { return ""; }
    public static java.lang.String getWifiSSID(android.content.Context p0) { return ""; }
    public java.lang.Object getMacAddress() { return null; }
    public java.lang.String getIMSI() { return ""; }
    public java.lang.String getIMEI() { return ""; }
    public java.lang.String getAPN() { return ""; }
    private static com.alipay.android.msp.framework.sys.DeviceInfo sInstance;
}
