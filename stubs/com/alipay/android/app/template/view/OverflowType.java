package com.alipay.android.app.template.view;

// Stand-in for the payment SDK enum com.alipay.android.app.template.view.OverflowType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum OverflowType {
    scroll, hidden, visible, ellipsis, clip;
}
