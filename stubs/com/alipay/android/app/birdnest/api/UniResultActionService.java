package com.alipay.android.app.birdnest.api;

// Stand-in for the payment SDK class com.alipay.android.app.birdnest.api.UniResultActionService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UniResultActionService {
    public void setData(java.lang.String p0) { }
}
