package com.alipay.android.msp.tools;

// Stand-in for the payment SDK class com.alipay.android.msp.tools.QuickpayToolsEnv (not served): the members that the app calls.

public class QuickpayToolsEnv {
    public static java.lang.Object a(org.json.JSONObject p0) { return null; }
}
