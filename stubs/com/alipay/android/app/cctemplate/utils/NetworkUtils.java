package com.alipay.android.app.cctemplate.utils;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.utils.NetworkUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetworkUtils {
    public static java.lang.Object getNetworkName(java.lang.Object p0) { return null; }
}
