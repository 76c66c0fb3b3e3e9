package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.V8Object (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class V8Object {
    public V8Object(com.alipay.mobile.jsengine.v8.V8 p0) {}
    public void release() { }
    public void add(java.lang.String p0, java.lang.String p1) { }
    public void add(java.lang.String p0, java.lang.Object p1) { }
    public void add(java.lang.String p0, int p1) { }
    public void add(java.lang.String p0, float p1) { }
    public com.alipay.mobile.jsengine.v8.V8Object getObject(java.lang.String p0) { return null; }
    public boolean isReleased() { return false; }
    public java.lang.String[] getKeys() { return null; }
    public java.lang.Object get(java.lang.String p0) { return null; }
    public java.lang.Object executeStringFunction(java.lang.String p0, com.alipay.mobile.jsengine.v8.V8Array p1) { return null; }
    public void add(java.lang.String p0, boolean p1) { }
    public void add(java.lang.Object p0) { }
}
