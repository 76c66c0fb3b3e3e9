package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.NetBeanFactory (not served): the members that the app calls.

public class NetBeanFactory {
    public static com.alipay.mobile.common.amnet.biz.AmnetOperationManager getBean(java.lang.Class<com.alipay.mobile.common.amnet.biz.AmnetOperationManager> p0) { return null; }
}
