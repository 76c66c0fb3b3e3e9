package com.alipay.mobile.common.transport.http;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.HttpUrlRequest (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HttpUrlRequest {
    public java.lang.String getTag(java.lang.String p0) { return ""; }
    public java.lang.String getHttpUriRequest() { return ""; }
    private java.lang.String url = "";
    /** The request's URL ("" when none was given). */
    public java.lang.String getUrl() { return url; }
}
