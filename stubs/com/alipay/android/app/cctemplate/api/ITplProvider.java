package com.alipay.android.app.cctemplate.api;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.api.ITplProvider (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ITplProvider {
    public android.content.Context getContext() { return null; }
    public void onComplated() { }
    public android.content.res.Resources getResources() { return null; }
}
