package com.alipay.android.msp.ui.webview.jsbridge;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.jsbridge.H5Event (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class H5Event {
    public java.lang.String id;
    public java.lang.String action;
    public com.alibaba.fastjson.JSONObject param;
    public java.lang.String type;
    public boolean keepCallback;

    public static enum Error {
        NOT_FOUND, INVALID_PARAM, UNKNOWN_ERROR, FORBIDDEN, NONE_ERROR;
    }

    // Builds the event that the bridge hands on; an event built without an id gets a fresh one,
    // which is the key under which the bridge keeps the event's callback.
    public static class Builder {
        private final com.alipay.android.msp.ui.webview.jsbridge.H5Event event = new com.alipay.android.msp.ui.webview.jsbridge.H5Event();
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder action(java.lang.String p0) { event.action = p0; return this; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder id(java.lang.String p0) { event.id = p0; return this; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder param(com.alibaba.fastjson.JSONObject p0) { event.param = p0; return this; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder type(java.lang.String p0) { event.type = p0; return this; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event.Builder keepCallback(boolean p0) { event.keepCallback = p0; return this; }
        public com.alipay.android.msp.ui.webview.jsbridge.H5Event build() {
            if (event.id == null || event.id.length() == 0) {
                event.id = "native_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000);
            }
            return event;
        }
    }
}
