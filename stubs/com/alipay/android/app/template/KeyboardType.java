package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.KeyboardType (not served): the members that the app calls.

public class KeyboardType {
    public static final java.lang.Object money = null;
    public static final java.lang.Object num = null;
    public static final java.lang.Object text = null;
}
