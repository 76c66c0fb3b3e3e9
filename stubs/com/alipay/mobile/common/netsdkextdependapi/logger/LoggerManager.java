package com.alipay.mobile.common.netsdkextdependapi.logger;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager (not served): the members that the app calls.

public class LoggerManager {
}
