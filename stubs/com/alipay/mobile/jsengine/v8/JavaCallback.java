package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK interface com.alipay.mobile.jsengine.v8.JavaCallback (not served): the members that the app calls.

public interface JavaCallback {
    default java.lang.Object invoke(com.alipay.mobile.jsengine.v8.V8Object p0, com.alipay.mobile.jsengine.v8.V8Array p1) { return null; }
}
