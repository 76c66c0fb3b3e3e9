package com.alipay.android.app.safepaybase.alikeyboard;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.alikeyboard.KeyboardManager (not served): the members that the app calls.

public class KeyboardManager {
    public static void bindKeyboard(int p0, com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard p1) { }
    public static com.alipay.android.app.safepaybase.alikeyboard.AlipayKeyboard getKeyboard(int p0) { return null; }
    public static void unBindKeyboard(int p0) { }
}
