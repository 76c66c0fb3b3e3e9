package com.alipay.android.app.template.view;

// Stand-in for the payment SDK class com.alipay.android.app.template.view.AlignType (not served): the members that the app calls.

public enum AlignType {
    start, center, left, right, end, baseline;
}
