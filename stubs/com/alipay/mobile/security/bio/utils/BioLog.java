package com.alipay.mobile.security.bio.utils;

// Stand-in for the payment SDK class com.alipay.mobile.security.bio.utils.BioLog (not served): the members that the app calls.

public class BioLog {
    public static void d(java.lang.String p0, java.lang.String p1) { android.util.Log.d(p0, p1); }
}
