package com.alipay.mobile.common.netsdkextdependapi.userinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory (not served): the members that the app calls.

public class UserInfoManagerFactory {
    public static void getInstance() { }
}
