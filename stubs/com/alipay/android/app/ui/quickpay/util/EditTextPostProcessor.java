package com.alipay.android.app.ui.quickpay.util;

// Stand-in for the payment SDK class com.alipay.android.app.ui.quickpay.util.EditTextPostProcessor (not served): the members that the app calls.

public class EditTextPostProcessor {
    public static void setRsaPublicKey(java.lang.Object p0) { }
}
