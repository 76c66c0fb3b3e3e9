package com.alipay.android.msp.ui.webview.jsbridge;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.jsbridge.H5Event (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class H5Event {
    public static final java.lang.Object Error = null;
    public java.lang.Object id;
    public java.lang.String action;
    public com.alibaba.fastjson.JSONObject param;
    public java.lang.Object type;
    public java.lang.Object keepCallback;

    public static enum Error {
        NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN, NONE_ERROR;
    }

    public static class Builder {
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder action(java.lang.String p0) { return null; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder id(java.lang.String p0) { return null; }
        public java.lang.Object param(com.alibaba.fastjson.JSONObject p0) { return null; }
    }
}
