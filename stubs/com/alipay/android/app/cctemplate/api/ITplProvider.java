package com.alipay.android.app.cctemplate.api;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.api.ITplProvider (not served): the members that the app calls.

public class ITplProvider {
    public java.lang.Object getContext() { return null; }
    public void onComplated() { }
    public java.lang.Object getResources() { return null; }
}
