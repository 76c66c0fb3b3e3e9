package com.alipay.antgraphic.log;

// Stand-in for the payment SDK class com.alipay.antgraphic.log.ALog (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ALog {
    public static void w(java.lang.String p0, java.lang.Exception p1) { android.util.Log.w("ALog", p0, p1); }
    public static void i(java.lang.String p0, java.lang.String p1) { android.util.Log.i(p0, p1); }
    public static void d(java.lang.String p0) { android.util.Log.d("ALog", p0); }
    public static void i(java.lang.String p0) { android.util.Log.i("ALog", p0); }
    public static void w(java.lang.String p0, java.lang.Throwable p1) { android.util.Log.w("ALog", p0, p1); }
    public static void e(java.lang.String p0, java.lang.Exception p1) { android.util.Log.e("ALog", p0, p1); }
}
