package com.alipay.mobile.common.netsdkextdependapi.userinfo;

// Stand-in for the payment SDK class com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UserInfoManagerFactory {
    public static synchronized com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory getInstance() { if (sInstance == null) { sInstance = new UserInfoManagerFactory(); } return sInstance; }
    private static com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory sInstance;
    public void setDefaultBean(Object p0) { }
}
