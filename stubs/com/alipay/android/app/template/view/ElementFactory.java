package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.ElementFactory (not served): the members that the app calls.

public class ElementFactory {
    public static Object createElement(Object p0, Object p1) { return null; }
}
