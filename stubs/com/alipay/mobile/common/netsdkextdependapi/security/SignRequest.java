package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SignRequest (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SignRequest {
    public static final java.lang.String SIGN_TYPE_HMAC_SHA1 = "SIGN_TYPE_HMAC_SHA1";
    public static final java.lang.String SIGN_TYPE_ATLAS = "SIGN_TYPE_ATLAS";
    public java.lang.Object appkey;
    public java.lang.String content;
    public boolean isSignTypeMD5() { return false; }
    public boolean isSignTypeHmacSha1() { return false; }
    public boolean isSignTypeAtlas() { return false; }
}
