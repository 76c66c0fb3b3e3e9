package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK interface com.alipay.mobile.jsengine.v8.JavaVoidCallback (not served): the members that the app calls.

public interface JavaVoidCallback {
    void invoke(com.alipay.mobile.jsengine.v8.V8Object p0, com.alipay.mobile.jsengine.v8.V8Array p1);
}
