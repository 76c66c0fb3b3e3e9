package com.alipay.mobile.columbus.common;

// Stand-in for the payment SDK class com.alipay.mobile.columbus.common.AdapterActivity (not served): the members that the app calls.

public class AdapterActivity {
    public void onCreate(android.os.Bundle p0) { }
    public void onDestroy() { }
}
