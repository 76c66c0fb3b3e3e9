package com.alipay.android.msp.framework.constraints;

// Stand-in for the payment SDK interface com.alipay.android.msp.framework.constraints.IChannelInfo (not served): the members that the app calls.

public interface IChannelInfo {
    java.lang.String getAppKey();
    java.lang.String getApiName();
    boolean isEnableGuideWindow();
    void initChannelSdk();
}
