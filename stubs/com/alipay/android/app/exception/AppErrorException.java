package com.alipay.android.app.exception;

// Stand-in for the payment SDK class com.alipay.android.app.exception.AppErrorException (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppErrorException extends RuntimeException {
    public AppErrorException(java.lang.String p0) { super(p0); }
    public AppErrorException(java.lang.Object p0) {}
}
