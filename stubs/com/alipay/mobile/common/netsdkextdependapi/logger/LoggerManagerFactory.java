package com.alipay.mobile.common.netsdkextdependapi.logger;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LoggerManagerFactory {
    public static synchronized com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory getInstance() { if (sInstance == null) { sInstance = new LoggerManagerFactory(); } return sInstance; }
    private static com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory sInstance;
    public void setDefaultBean(com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager p0) { }
    public void setDefaultBean(com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter p0) { }
}
