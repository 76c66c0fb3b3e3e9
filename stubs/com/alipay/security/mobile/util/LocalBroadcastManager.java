package com.alipay.security.mobile.util;

// Stand-in for the payment SDK class com.alipay.security.mobile.util.LocalBroadcastManager (not served): the members that the app calls.

public class LocalBroadcastManager {
    public static void getInstance(android.app.Application p0) { }
}
