package com.alipay.android.phone.inside.service;

// Stand-in for the payment SDK class com.alipay.android.phone.inside.service.InsideOperationService (not served): the members that the app calls.

public class InsideOperationService {
    public static com.alipay.android.msp.framework.helper.GlobalHelper getInstance() { return null; }
}
