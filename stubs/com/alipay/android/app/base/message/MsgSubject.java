package com.alipay.android.app.base.message;

// Stand-in for the payment SDK class com.alipay.android.app.base.message.MsgSubject (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MsgSubject {
    public static synchronized com.alipay.android.app.base.message.MsgSubject getInstance() { if (sInstance == null) { sInstance = new MsgSubject(); } return sInstance; }
    private static com.alipay.android.app.base.message.MsgSubject sInstance;
    public void distributeMessage(com.alipay.android.app.base.message.MspMessage p0, int p1) { }
    public void distributeMessage(com.alipay.android.app.base.message.MspMessage p0) { }
}
