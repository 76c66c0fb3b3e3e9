package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.config.TransportConfigureItem (not served): the members that the app calls.

public class TransportConfigureItem {
    public static final java.lang.String ALARM_LOG_UPLOAD = "ALARM_LOG_UPLOAD";
    public static final java.lang.String CDN_USE_IPV6 = "CDN_USE_IPV6";
}
