package com.alipay.android.msp.framework.hardwarepay.old.base;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.base.PayOptEnum (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PayOptEnum {
    public static final java.lang.Object query = null;
}
