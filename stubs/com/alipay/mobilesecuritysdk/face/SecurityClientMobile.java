package com.alipay.mobilesecuritysdk.face;

// Stand-in for the payment SDK class com.alipay.mobilesecuritysdk.face.SecurityClientMobile (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SecurityClientMobile {
    public static java.lang.String GetApdid(android.content.Context p0, java.util.Map<java.lang.String,java.lang.String> p1) { return ""; }
}
