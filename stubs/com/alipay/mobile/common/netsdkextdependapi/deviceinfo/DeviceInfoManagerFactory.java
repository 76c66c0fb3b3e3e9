package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory (not served): the members that the app calls.

public class DeviceInfoManagerFactory {
    public static void getInstance() { }
}
