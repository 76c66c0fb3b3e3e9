package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.GlobalConstant (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class GlobalConstant {
    public static final boolean SDK = false;
    public static final java.lang.String SDK_TYPE = "SDK_TYPE";
    public static final java.lang.String APPID = "APPID";
}
