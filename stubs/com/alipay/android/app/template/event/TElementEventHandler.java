package com.alipay.android.app.template.event;

// Stand-in for the payment SDK class com.alipay.android.app.template.event.TElementEventHandler (not served): the members that the app calls.

public class TElementEventHandler {
}
