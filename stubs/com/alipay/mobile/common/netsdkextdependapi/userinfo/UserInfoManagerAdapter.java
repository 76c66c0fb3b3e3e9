package com.alipay.mobile.common.netsdkextdependapi.userinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerAdapter (not served): the members that the app calls.

public class UserInfoManagerAdapter {
    public java.lang.String getLastUserId() { return ""; }
}
