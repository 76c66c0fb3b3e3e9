package com.alipay.android.msp.framework.helper;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.helper.TidHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TidHelper {
    public static java.lang.Object getTIDValue(android.content.Context p0) { return null; }
}
