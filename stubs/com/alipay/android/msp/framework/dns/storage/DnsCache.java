package com.alipay.android.msp.framework.dns.storage;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.dns.storage.DnsCache (not served): the members that the app calls.

public class DnsCache {
    public static void saveTradeNo(java.lang.String p0) { }
}
