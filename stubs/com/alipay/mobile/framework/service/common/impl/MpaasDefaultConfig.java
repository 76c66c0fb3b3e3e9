package com.alipay.mobile.framework.service.common.impl;

// Stand-in for the payment SDK class com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MpaasDefaultConfig {
    public MpaasDefaultConfig(android.app.Application p0) {}
    public java.lang.String getAppKey() { return ""; }
}
