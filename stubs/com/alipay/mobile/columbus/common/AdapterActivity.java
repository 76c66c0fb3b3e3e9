package com.alipay.mobile.columbus.common;

// Stand-in for the payment SDK class com.alipay.mobile.columbus.common.AdapterActivity (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AdapterActivity {
    protected void onCreate(android.os.Bundle p0) { }
    protected void onDestroy() { }
}
