package com.alipay.android.app.ui.quickpay.window;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.window.MiniWebActivity (not served): the members that the app calls.

public class MiniWebActivity {
}
