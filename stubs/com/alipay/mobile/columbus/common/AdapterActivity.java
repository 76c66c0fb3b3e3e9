package com.alipay.mobile.columbus.common;

// Stand-in for the payment SDK class com.alipay.mobile.columbus.common.AdapterActivity (not served): the members that the app calls.

public class AdapterActivity {
    protected void onCreate(android.os.Bundle p0) { }
    protected void onDestroy() { }
}
