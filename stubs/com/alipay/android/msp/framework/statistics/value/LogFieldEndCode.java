package com.alipay.android.msp.framework.statistics.value;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.value.LogFieldEndCode (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogFieldEndCode {
    public static final java.lang.String LOGFIELD_ENDCODE_SUCCESS = "LOGFIELD_ENDCODE_SUCCESS";
    public static final java.lang.String LOGFIELD_ENDCODE_SERVERERROR_COMMON = "LOGFIELD_ENDCODE_SERVERERROR_COMMON";
    public static final java.lang.String LOGFIELD_ENDCODE_USEREXIT = "LOGFIELD_ENDCODE_USEREXIT";
}
