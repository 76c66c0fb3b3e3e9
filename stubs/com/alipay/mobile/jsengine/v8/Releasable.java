package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.Releasable (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Releasable {
    public java.lang.Object release() { return null; }
}
