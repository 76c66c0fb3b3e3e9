package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor (not served): the members that the app calls.

public class NetworkAsyncTaskExecutor {
    public static java.lang.Object executeIO(java.lang.Runnable p0) { return null; }
}
