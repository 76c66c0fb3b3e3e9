package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil (not served): the members that the app calls.

public class DeviceInfoUtil {
    public static java.lang.String getDeviceId() { return ""; }
}
