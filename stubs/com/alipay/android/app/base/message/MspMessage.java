package com.alipay.android.app.base.message;

// Stand-in for the payment SDK class com.alipay.android.app.base.message.MspMessage (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspMessage {
    public int mBizId;
    public int mType;
    public java.lang.String mObj;
    public int mWhat;
}
