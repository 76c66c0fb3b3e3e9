package com.alipay.android.msp.framework.constraints;

// Stand-in for the payment SDK interface com.alipay.android.msp.framework.constraints.IChannelInfo (not served): the members that the app calls.

public interface IChannelInfo {
    default java.lang.Object getAppKey() { return null; }
    default java.lang.Object getApiName() { return null; }
}
