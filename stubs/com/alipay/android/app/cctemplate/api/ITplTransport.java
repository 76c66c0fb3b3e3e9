package com.alipay.android.app.cctemplate.api;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.api.ITplTransport (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ITplTransport {
    public java.util.List<java.lang.String> querySyncTpls(java.util.List<java.lang.String> p0) { return new java.util.ArrayList<>(); }
    public java.util.List<java.lang.String> fetchTemplates(java.util.Map<java.lang.String,java.lang.String> p0) { return new java.util.ArrayList<>(); }
}
