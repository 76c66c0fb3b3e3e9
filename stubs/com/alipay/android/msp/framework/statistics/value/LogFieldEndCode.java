package com.alipay.android.msp.framework.statistics.value;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statistics.value.LogFieldEndCode (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

// The end codes are numbers (StatisticManager keeps one as an int); the SDK's own values are not known here, so
// these are distinct positive codes.
public class LogFieldEndCode {
    public static final int LOGFIELD_ENDCODE_SUCCESS = 1;
    public static final int LOGFIELD_ENDCODE_SERVERERROR_COMMON = 2;
    public static final int LOGFIELD_ENDCODE_USEREXIT = 3;
}
