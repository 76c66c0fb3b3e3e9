package com.alipay.android.msp.framework.helper;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.helper.MspConfig (not served): the members that the app calls.

public class MspConfig {
    public static com.alipay.android.app.template.TScriptConfigHelper getInstance() { return null; }
}
