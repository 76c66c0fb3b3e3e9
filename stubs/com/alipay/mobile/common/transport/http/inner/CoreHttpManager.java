package com.alipay.mobile.common.transport.http.inner;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.inner.CoreHttpManager (not served): the members that the app calls.

public class CoreHttpManager {
    public static void getInstance(android.app.Application p0) { }
}
