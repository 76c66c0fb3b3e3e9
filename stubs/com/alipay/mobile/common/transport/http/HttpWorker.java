package com.alipay.mobile.common.transport.http;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.HttpWorker (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HttpWorker {
    public HttpWorker(com.alipay.mobile.common.transport.http.HttpManager p0, com.alipay.mobile.common.transport.http.HttpUrlRequest p1) {}
    protected void addRpcProtocolHeaders() { }
    protected void putSubCommonMonitor() { }
    protected void notifyNetworkState() { }
    public java.lang.String getTraceInfo() { return ""; }
    protected void processResponseHeader(com.alipay.mobile.common.transport.http.HttpUrlRequest p0, Object p1) { }
}
