package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.RetryService (not served): the members that the app calls.

public class RetryService {
    public static boolean getInstance() { return false; }
}
