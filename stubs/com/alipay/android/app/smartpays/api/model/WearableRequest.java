package com.alipay.android.app.smartpays.api.model;

// Stand-in for the payment SDK class com.alipay.android.app.smartpays.api.model.WearableRequest (not served): the members that the app calls.

public class WearableRequest {
    public java.lang.String mUserId;
    public java.lang.Object mData;
}
