package com.alipay.android.msp.framework.tid;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.tid.TidStorage (not served): the members that the app calls.

public class TidStorage {
    public static com.alipay.android.app.template.TScriptConfigHelper getInstance() { return null; }
}
