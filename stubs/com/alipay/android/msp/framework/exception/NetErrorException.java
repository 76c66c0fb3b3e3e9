package com.alipay.android.msp.framework.exception;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.exception.NetErrorException (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetErrorException extends RuntimeException {
    // Where a network error came from.
    public enum Channel { WEB }

    public NetErrorException(java.lang.String p0) { super(p0); }
    public void setIsClientError(boolean p0) { }
}
