package com.alipay.mobile.common.netsdkextdependapi.logger;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter (not served): the members that the app calls.

public class LoggerManagerAdapter {
}
