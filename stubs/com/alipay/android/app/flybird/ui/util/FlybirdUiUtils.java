package com.alipay.android.app.flybird.ui.util;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.util.FlybirdUiUtils (not served): the members that the app calls.

public class FlybirdUiUtils {
    public static int getScreenHeight(android.app.Activity p0) { return 0; }
}
