package com.alipay.android.msp.framework.constraints;

// Stand-in for the payment SDK interface com.alipay.android.msp.framework.constraints.IChannelInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IChannelInfo {
    java.lang.String getAppKey();
    java.lang.String getApiName();
    boolean isEnableGuideWindow();
    void initChannelSdk();
}
