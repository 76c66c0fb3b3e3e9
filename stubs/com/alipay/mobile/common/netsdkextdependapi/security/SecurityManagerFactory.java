package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class SecurityManagerFactory {
    public static synchronized com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory getInstance() { if (sInstance == null) { sInstance = new SecurityManagerFactory(); } return sInstance; }
    private static com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory sInstance;
    public void setDefaultBean(Object p0) { }
}
