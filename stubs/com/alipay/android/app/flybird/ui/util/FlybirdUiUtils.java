package com.alipay.android.app.flybird.ui.util;

// Stand-in for the payment SDK class com.alipay.android.app.flybird.ui.util.FlybirdUiUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class FlybirdUiUtils {
    public static int getScreenHeight(android.app.Activity p0) { return 0; }
}
