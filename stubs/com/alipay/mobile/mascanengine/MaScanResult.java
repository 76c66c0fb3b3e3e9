package com.alipay.mobile.mascanengine;

// Stand-in for the payment SDK class com.alipay.mobile.mascanengine.MaScanResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MaScanResult {
    public java.lang.String text;
    public com.alipay.mobile.mascanengine.MaScanType type;
}
