package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.Utils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Utils {
    public static java.lang.String getCallResult() { return ""; }
}
