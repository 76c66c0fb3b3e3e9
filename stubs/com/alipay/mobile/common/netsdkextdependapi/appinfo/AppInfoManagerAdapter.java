package com.alipay.mobile.common.netsdkextdependapi.appinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter (not served): the members that the app calls.

public class AppInfoManagerAdapter {
}
