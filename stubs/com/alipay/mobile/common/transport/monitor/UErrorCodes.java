package com.alipay.mobile.common.transport.monitor;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.monitor.UErrorCodes (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UErrorCodes {
    public static final java.lang.Object ErrCmdType = null;
    public static final java.lang.Object ErrorCode = null;
}
