package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SignResult (not served): the members that the app calls.

public class SignResult {
    public static com.alipay.mobile.common.netsdkextdependapi.security.SignResult newEmptySignData() { return null; }
    public java.lang.String signType;
    public java.lang.String sign;
    public void setSuccess(boolean p0) { }
}
