package com.alipay.android.msp.framework.hardwarepay.old.base;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.hardwarepay.old.base.PayOptEnum (not served): the members that the app calls.

public class PayOptEnum {
    public static final java.lang.Object query = null;
}
