package com.alipay.android.msp.framework.statisticsv2;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.statisticsv2.ClientEndCode (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ClientEndCode {
    public static final java.lang.String APPERROR_RPCPACKEAGE = "APPERROR_RPCPACKEAGE";
    public static final java.lang.String APPERROR_HTTPPACKEAGE = "APPERROR_HTTPPACKEAGE";
    public static final java.lang.String APPERROR_RPCUNPACKEAGE = "APPERROR_RPCUNPACKEAGE";
    public static final java.lang.String APPERROR_HTTPUNPACKEAGE = "APPERROR_HTTPUNPACKEAGE";
    public static final java.lang.String NETERROR_RPC = "NETERROR_RPC";
    public static final java.lang.String NETERROR_HTTP = "NETERROR_HTTP";
}
