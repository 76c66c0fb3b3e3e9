package com.alipay.android.app.ui.quickpay.window;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.window.UiContext (not served): the members that the app calls.

public class UiContext {
    public UiContext(android.content.Context p0, int p1, java.lang.String p2, java.lang.ClassLoader p3, java.lang.String p4) {}
}
