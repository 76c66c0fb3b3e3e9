package com.alipay.mobile.jsengine.v8;

// Stand-in for the payment SDK class com.alipay.mobile.jsengine.v8.JavaVoidCallback (not served): the members that the app calls.

public class JavaVoidCallback {
}
