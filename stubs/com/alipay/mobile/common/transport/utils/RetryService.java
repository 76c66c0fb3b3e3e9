package com.alipay.mobile.common.transport.utils;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.utils.RetryService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class RetryService {
    public static synchronized com.alipay.mobile.common.transport.utils.RetryService getInstance() { if (sInstance == null) { sInstance = new RetryService(); } return sInstance; }
    private static com.alipay.mobile.common.transport.utils.RetryService sInstance;
    public void addOperationTypeToRetryList(java.lang.String p0) { }
    public void removeOpetationTypeFromRetryList(java.lang.String p0) { }
}
