package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.NetBeanFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetBeanFactory {
    public static com.alipay.mobile.common.amnet.biz.AmnetOperationManager getBean(java.lang.Class<com.alipay.mobile.common.amnet.biz.AmnetOperationManager> p0) { return null; }
}
