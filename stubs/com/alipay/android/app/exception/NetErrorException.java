package com.alipay.android.app.exception;

// Stand-in for the payment SDK class com.alipay.android.app.exception.NetErrorException (not served): the members that the app calls.

public class NetErrorException extends RuntimeException {
    public java.lang.Object getErrorCode() { return null; }
}
