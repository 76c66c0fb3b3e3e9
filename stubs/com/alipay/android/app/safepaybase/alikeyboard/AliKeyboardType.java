package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AliKeyboardType {
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType money = null;
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType num = null;
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType abc = null;
}
