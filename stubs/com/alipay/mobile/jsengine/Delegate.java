package com.alipay.mobile.jsengine;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.Delegate (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Delegate {
    public android.content.Context getContext() { return null; }
    public void unzipWebViewCoreSo() { }
    public java.lang.String getWebViewCoreSoPath() { return ""; }
    public java.lang.Object takeProcessLock(java.lang.String p0) { return null; }
    public void releaseProcessLock(java.lang.Object p0) { }
    public java.lang.String getConfig(java.lang.String p0, java.lang.String p1) { return ""; }
    public void log(com.alipay.mobile.jsengine.LogData p0) { }
    public void d(java.lang.String tag, java.lang.String msg) { android.util.Log.d(tag, String.valueOf(msg)); }
    public void e(java.lang.String tag, java.lang.String msg, java.lang.Throwable t) { android.util.Log.e(tag, String.valueOf(msg), t); }
}
