package com.alipay.android.app.util;

// Stand-in for the payment SDK class com.alipay.android.app.util.Utils (not served): the members that the app calls.

public class Utils {
    public static java.lang.String getCallResult() { return ""; }
}
