package com.alipay.mobile.common.transport.http;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.HttpUrlRequest (not served): the members that the app calls.

public class HttpUrlRequest {
    public java.lang.String getTag(java.lang.String p0) { return ""; }
    public java.lang.String getHttpUriRequest() { return ""; }
    public boolean getUrl() { return false; }
}
