package com.alipay.android.msp.pay.service;

// Stand-in for the payment SDK class com.alipay.android.msp.pay.service.MspInitAssistService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspInitAssistService {
    public static com.alipay.android.msp.pay.service.MspInitAssistService getSdkInstance() { return null; }
    public com.alipay.android.msp.framework.constraints.IChannelInfo getChannelInfo() { return null; }
}
