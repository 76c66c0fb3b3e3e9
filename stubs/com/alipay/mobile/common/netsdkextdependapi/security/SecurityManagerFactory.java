package com.alipay.mobile.common.netsdkextdependapi.security;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory (not served): the members that the app calls.

public class SecurityManagerFactory {
    public static void getInstance() { }
}
