package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DeviceInfoUtil {
    public static java.lang.String getDeviceId() { return ""; }
}
