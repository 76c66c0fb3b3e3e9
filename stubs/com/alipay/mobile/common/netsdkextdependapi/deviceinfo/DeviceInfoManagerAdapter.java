package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerAdapter (not served): the members that the app calls.

public class DeviceInfoManagerAdapter {
    public java.lang.String getDeviceId() { return ""; }
    public java.lang.String getClientId() { return ""; }
}
