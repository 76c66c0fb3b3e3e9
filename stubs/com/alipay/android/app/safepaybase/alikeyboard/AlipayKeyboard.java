package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AlipayKeyboard extends android.widget.LinearLayout {
    public void setStatisticInterface(Object p0) { }
    public void initializeKeyboard(Object p0) { }
    public void showKeyboard(com.alipay.android.app.safepaybase.alikeyboard.AliKeyboardType p0, android.widget.EditText p1, int p2) { }
    public boolean isShowKeyboard() { return false; }
    public void hideKeyboard() { }
    public AlipayKeyboard(android.content.Context context) { super(context); }
}
