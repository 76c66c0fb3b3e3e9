package com.alipay.android.app.smartpays.api.model;

// Stand-in for the payment SDK class com.alipay.android.app.smartpays.api.model.WearableResult (not served): the members that the app calls.

public class WearableResult {
    public int mResult;
    public java.lang.String mData;
}
