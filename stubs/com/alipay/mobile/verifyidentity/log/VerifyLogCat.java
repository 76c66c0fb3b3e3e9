package com.alipay.mobile.verifyidentity.log;

// Stand-in for the payment SDK class com.alipay.mobile.verifyidentity.log.VerifyLogCat (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class VerifyLogCat {
    public static void v(java.lang.String p0, java.lang.String p1) { android.util.Log.v(p0, p1); }
}
