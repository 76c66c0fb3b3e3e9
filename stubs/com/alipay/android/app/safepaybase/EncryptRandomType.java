package com.alipay.android.app.safepaybase;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.EncryptRandomType (not served): the members that the app calls.

public class EncryptRandomType {
    public static final java.lang.Object randombefore = null;
}
