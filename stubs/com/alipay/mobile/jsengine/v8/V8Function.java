package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.V8Function (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class V8Function extends com.alipay.mobile.jsengine.v8.V8Object {
    public java.lang.Object call(com.alipay.mobile.jsengine.v8.V8Object p0, com.alipay.mobile.jsengine.v8.V8Array p1) { return null; }
    public void call(com.alipay.mobile.jsengine.v8.V8 p0, com.alipay.mobile.jsengine.v8.V8Array p1) { }
    public void call(com.alipay.mobile.jsengine.v8.V8 p0, java.lang.Object p1) { }
    private final com.alipay.mobile.jsengine.v8.V8 runtime;
    public com.alipay.mobile.jsengine.v8.V8 getRuntime() { return runtime; }
    public V8Function(com.alipay.mobile.jsengine.v8.V8 p0) { super(p0); runtime = p0; }
}
