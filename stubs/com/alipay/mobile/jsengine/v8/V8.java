package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.V8 (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class V8 {
    public static com.alipay.mobile.jsengine.v8.V8 createV8Runtime(java.lang.String p0) { return null; }
    public void add(java.lang.String p0, com.alipay.mobile.jsengine.v8.V8Object p1) { }
    public void add(java.lang.String p0, java.lang.String p1) { }
    public void release() { }
    public boolean isReleased() { return false; }
    /** Writes the runtime's compiled-code cache out: no V8 engine runs here, so there is none to write. */
    public void flushCodeCache() { }
    public void executeVoidScript(java.lang.String p0, java.lang.String p1, int p2) { }
    public java.lang.Object registerJavaMethod(com.alipay.mobile.jsengine.v8.JavaVoidCallback p0, java.lang.String p1) { return null; }
    public java.lang.Object registerJavaMethod(com.alipay.mobile.jsengine.v8.JavaCallback p0, java.lang.String p1) { return null; }
    public com.alipay.mobile.jsengine.v8.V8Object getObject(java.lang.String p0) { return null; }
    public void pumpMessageLoop(boolean p0) { }
    public void registerJavaMethod(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Class<?>[] p3) { }
    public void executeVoidFunction(java.lang.String p0, com.alipay.mobile.jsengine.v8.V8Array p1) { }
    public java.lang.Object executeScript(java.lang.String p0, java.lang.String p1, int p2) { return null; }
    public java.lang.Object executeScript(java.lang.String p0, java.lang.Object p1, boolean p2) { return null; }
}
