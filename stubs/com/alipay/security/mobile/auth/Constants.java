package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.Constants (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Constants {
    public static final java.lang.String TYPE_FINGERPRINT = "TYPE_FINGERPRINT";
    public static final java.lang.String VENDOR_SAMSUNG = "VENDOR_SAMSUNG";
    public static final java.lang.String PROTOCOL_TYPE_NNL_FIDO = "PROTOCOL_TYPE_NNL_FIDO";
}
