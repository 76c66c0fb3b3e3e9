package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.OverflowType (not served): the members that the app calls.

public enum OverflowType {
    scroll;
}
