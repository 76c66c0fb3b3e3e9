package com.alipay.android.app.exception;

// Stand-in for the payment SDK class com.alipay.android.app.exception.NetErrorException (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetErrorException extends RuntimeException {
    public java.lang.Object getErrorCode() { return null; }
}
