package com.alipay.android.msp.framework.dns.storage;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.dns.storage.DnsCache (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DnsCache {
    public static void saveTradeNo(java.lang.String p0) { }
}
