package com.alipay.sdk.auth.widget;

// Stand-in for the payment SDK class com.alipay.sdk.auth.widget.WebViewWindow (not served): the members that the app calls.

public class WebViewWindow {
}
