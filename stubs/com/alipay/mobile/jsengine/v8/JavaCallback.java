package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK interface com.alipay.mobile.jsengine.v8.JavaCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface JavaCallback {
    default java.lang.Object invoke(com.alipay.mobile.jsengine.v8.V8Object p0, com.alipay.mobile.jsengine.v8.V8Array p1) { return null; }
}
