package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType (not served): the members that the app calls.

public class AliKeyboardType {
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType money = null;
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType num = null;
    public static final com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType abc = null;
}
