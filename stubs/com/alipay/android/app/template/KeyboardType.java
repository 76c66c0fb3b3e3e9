package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.KeyboardType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class KeyboardType {
    public static final java.lang.Object money = null;
    public static final java.lang.Object num = null;
    public static final java.lang.Object text = null;
}
