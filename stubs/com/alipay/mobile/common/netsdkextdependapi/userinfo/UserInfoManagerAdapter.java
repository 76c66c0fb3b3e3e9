package com.alipay.mobile.common.netsdkextdependapi.userinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerAdapter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UserInfoManagerAdapter {
    public java.lang.String getLastUserId() { return ""; }
}
