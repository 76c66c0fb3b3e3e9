package com.alipay.android.app.birdnest.api;

// Stand-in for the payment SDK class com.alipay.android.app.birdnest.api.UniResultActionService (not served): the members that the app calls.

public class UniResultActionService {
    public void setData(java.lang.String p0) { }
}
