package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DeviceInfoManagerAdapter {
    public java.lang.String getDeviceId() { return ""; }
    public java.lang.String getClientId() { return ""; }
}
