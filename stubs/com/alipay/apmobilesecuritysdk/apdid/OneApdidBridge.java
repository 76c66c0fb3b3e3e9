package com.alipay.apmobilesecuritysdk.apdid;

// Stand-in for the payment SDK class com.alipay.apmobilesecuritysdk.apdid.OneApdidBridge (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class OneApdidBridge {
    public static java.lang.String getOneData(android.content.Context p0) { return ""; }
}
