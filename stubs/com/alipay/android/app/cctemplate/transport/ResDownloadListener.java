package com.alipay.android.app.cctemplate.transport;

// Stand-in for the payment SDK class com.alipay.android.app.cctemplate.transport.ResDownloadListener (not served): the members that the app calls.

public class ResDownloadListener {
}
