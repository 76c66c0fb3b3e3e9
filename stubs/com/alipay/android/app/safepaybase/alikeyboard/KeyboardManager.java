package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.alikeyboard.KeyboardManager (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class KeyboardManager {
    public static void bindKeyboard(int p0, com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard p1) { }
    public static com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard getKeyboard(int p0) { return null; }
    public static void unBindKeyboard(int p0) { }
}
