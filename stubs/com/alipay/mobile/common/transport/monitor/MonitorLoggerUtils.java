package com.alipay.mobile.common.transport.monitor;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.monitor.MonitorLoggerUtils (not served): the members that the app calls.

public class MonitorLoggerUtils {
    public static void uploadPerfLog(com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel p0) { }
}
