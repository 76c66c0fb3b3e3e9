package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.ReadSettingServerUrl (not served): the members that the app calls.

public class ReadSettingServerUrl {
    public static com.alipay.android.msp.framework.drm.DrmManager getInstance() { return null; }
}
