package com.alipay.android.app.cctemplate.api;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.api.ITplProvider (not served): the members that the app calls.

public class ITplProvider {
    public android.content.Context getContext() { return null; }
    public void onComplated() { }
    public android.content.res.Resources getResources() { return null; }
}
