package com.alipay.mobile.common.transport.http.inner;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.inner.CoreHttpManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CoreHttpManager {
    public static synchronized com.alipay.mobile.common.transport.http.inner.CoreHttpManager getInstance(android.app.Application p0) { if (sInstance == null) { sInstance = new CoreHttpManager(); } return sInstance; }
    private static com.alipay.mobile.common.transport.http.inner.CoreHttpManager sInstance;
}
