package com.alipay.android.app.smartpays.api.model;

// Stand-in for the payment SDK class com.alipay.android.app.smartpays.api.model.WearableResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class WearableResult {
    public int mResult;
    public java.lang.String mData;
}
