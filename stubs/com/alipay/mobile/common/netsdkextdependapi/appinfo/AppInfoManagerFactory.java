package com.alipay.mobile.common.netsdkextdependapi.appinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppInfoManagerFactory {
    public static synchronized com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory getInstance() { if (sInstance == null) { sInstance = new AppInfoManagerFactory(); } return sInstance; }
    private static com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory sInstance;
    public void setDefaultBean(Object p0) { }
}
