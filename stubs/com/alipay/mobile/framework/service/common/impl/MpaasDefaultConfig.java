package com.alipay.mobile.framework.service.common.impl;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig (not served): the members that the app calls.

public class MpaasDefaultConfig {
    public MpaasDefaultConfig(android.app.Application p0) {}
    public java.lang.String getAppKey() { return ""; }
}
