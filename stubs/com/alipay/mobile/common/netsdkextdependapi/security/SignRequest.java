package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SignRequest (not served): the members that the app calls.

/** What to sign (content) with which app key, and by which kind of signature (signType). */
public class SignRequest {
    public static final java.lang.String SIGN_TYPE_MD5 = "SIGN_TYPE_MD5";
    public static final java.lang.String SIGN_TYPE_HMAC_SHA1 = "SIGN_TYPE_HMAC_SHA1";
    public static final java.lang.String SIGN_TYPE_ATLAS = "SIGN_TYPE_ATLAS";
    public java.lang.String appkey;
    public java.lang.String content;
    public java.lang.String signType = SIGN_TYPE_MD5;
    public boolean isSignTypeMD5() { return SIGN_TYPE_MD5.equals(signType); }
    public boolean isSignTypeHmacSha1() { return SIGN_TYPE_HMAC_SHA1.equals(signType); }
    public boolean isSignTypeAtlas() { return SIGN_TYPE_ATLAS.equals(signType); }
}
