package com.alipay.android.msp.framework.hardwarepay.old.base;

// Stand-in for the payment SDK enum com.alipay.android.msp.framework.hardwarepay.old.base.PayOptEnum (not served): the constants that the app uses;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public enum PayOptEnum {
    query
}
