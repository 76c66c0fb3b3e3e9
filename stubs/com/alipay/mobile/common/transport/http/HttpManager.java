package com.alipay.mobile.common.transport.http;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.HttpManager (not served): the members that the app calls.

public class HttpManager {
}
