package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.V8Array (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class V8Array extends com.alipay.mobile.jsengine.v8.V8Object {
    public int length() { return 0; }
    public java.lang.Object get(int p0) { return null; }
    public void push(java.lang.String p0) { }
    public void push(java.lang.Object p0) { }
    public java.lang.String getString(int p0) { return ""; }
    public com.alipay.mobile.jsengine.v8.V8Object getObject(int p0) { return null; }
    public void push(com.alipay.mobile.jsengine.v8.V8Object p0) { }
    public java.lang.String getString(java.lang.Object p0, java.lang.String p1) { return ""; }
    public V8Array(com.alipay.mobile.jsengine.v8.V8 p0) { super(p0); }
}
