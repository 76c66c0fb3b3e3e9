package com.alipay.android.msp.framework.encrypt;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.encrypt.EncryptUtil (not served): the members that the app calls.

public class EncryptUtil {
    public static java.lang.String generateNetworkDesKey(int p0) { return ""; }
}
