package com.alipay.mobile.common.logging.api;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.api.LogContext (not served): the members that the app calls.

public class LogContext {
}
