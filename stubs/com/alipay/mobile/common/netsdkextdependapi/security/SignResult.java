package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SignResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SignResult {
    public static com.alipay.mobile.common.netsdkextdependapi.security.SignResult newEmptySignData() { return null; }
    public java.lang.String signType;
    public java.lang.String sign;
    public void setSuccess(boolean p0) { }
}
