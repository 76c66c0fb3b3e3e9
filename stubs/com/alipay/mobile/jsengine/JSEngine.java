package com.alipay.mobile.jsengine;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.JSEngine (not served): the members that the app calls.

public class JSEngine {
    public static boolean Initialize() { return false; }
}
