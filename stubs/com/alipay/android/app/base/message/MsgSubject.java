package com.alipay.android.app.base.message;

// Stand-in for the payment SDK class com.alipay.android.app.base.message.MsgSubject (not served): the members that the app calls.

public class MsgSubject {
    public static void getInstance() { }
}
