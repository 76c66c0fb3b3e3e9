package com.alipay.android.app.ui.quickpay.util;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.util.ResultCodeInstance (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ResultCodeInstance {
    public static synchronized com.alipay.android.app.ui.quickpay.util.ResultCodeInstance getInstance() { if (sInstance == null) { sInstance = new ResultCodeInstance(); } return sInstance; }
    private static com.alipay.android.app.ui.quickpay.util.ResultCodeInstance sInstance;
    public void setNetError(boolean p0) { }
    public java.lang.String getErrorCode() { return ""; }
    public void setNetErrorCode(java.lang.String p0) { }
    public void dispose() { }
}
