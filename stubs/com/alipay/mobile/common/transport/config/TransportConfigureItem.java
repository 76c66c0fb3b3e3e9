package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.config.TransportConfigureItem (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TransportConfigureItem {
    public static final java.lang.String ALARM_LOG_UPLOAD = "ALARM_LOG_UPLOAD";
    public static final java.lang.String CDN_USE_IPV6 = "CDN_USE_IPV6";
}
