package com.alipay.mobile.common.transport.config;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.config.TransportConfigureManager (not served): the members that the app calls.

public class TransportConfigureManager {
    public static java.lang.String getInstance() { return ""; }
}
