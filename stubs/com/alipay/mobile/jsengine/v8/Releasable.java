package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.Releasable (not served): the members that the app calls.

public class Releasable {
    public java.lang.Object release() { return null; }
}
