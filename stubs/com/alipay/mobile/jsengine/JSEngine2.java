package com.alipay.mobile.jsengine;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.JSEngine2 (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class JSEngine2 {
    public static boolean isInitialized() { return false; }
    public static java.lang.Object Initialize(Object p0) { return null; }
    public static boolean Initialize(com.alipay.mobile.jsengine.Delegate p0) { return false; }
}
