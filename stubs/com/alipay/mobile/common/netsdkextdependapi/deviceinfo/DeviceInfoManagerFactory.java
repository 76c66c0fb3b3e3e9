package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DeviceInfoManagerFactory {
    public static synchronized com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory getInstance() { if (sInstance == null) { sInstance = new DeviceInfoManagerFactory(); } return sInstance; }
    private static com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory sInstance;
    public void setDefaultBean(Object p0) { }
}
