package com.alipay.android.phone.inside.service;

// Stand-in for the payment SDK class com.alipay.android.phone.inside.service.InsideOperationService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class InsideOperationService {
    public static synchronized com.alipay.android.phone.inside.service.InsideOperationService getInstance() { if (sInstance == null) { sInstance = new InsideOperationService(); } return sInstance; }
    private static com.alipay.android.phone.inside.service.InsideOperationService sInstance;
    public com.alipay.android.phone.inside.api.IMspEnvProvider getMspEnvProvider(android.content.Context p0) { return null; }
}
