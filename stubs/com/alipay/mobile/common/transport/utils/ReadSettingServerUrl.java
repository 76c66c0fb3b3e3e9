package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.ReadSettingServerUrl (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ReadSettingServerUrl {
    public static synchronized com.alipay.mobile.common.transport.utils.ReadSettingServerUrl getInstance() { if (sInstance == null) { sInstance = new ReadSettingServerUrl(); } return sInstance; }
    private static com.alipay.mobile.common.transport.utils.ReadSettingServerUrl sInstance;
    public java.lang.String getGWFURL(android.content.Context p0) { return ""; }
}
