package com.alipay.android.app.safepaybase;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.EncryptRandomType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class EncryptRandomType {
    public static final java.lang.Object randombefore = null;
}
