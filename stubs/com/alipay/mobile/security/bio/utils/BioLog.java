package com.alipay.mobile.security.bio.utils;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.utils.BioLog (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class BioLog {
    public static void d(java.lang.String p0, java.lang.String p1) { android.util.Log.d(p0, p1); }
}
