package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.PositionType (not served): the members that the app calls.

public enum PositionType {
    staticc, absolute;
}
