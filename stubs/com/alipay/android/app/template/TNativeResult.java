package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.TNativeResult (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TNativeResult {
    /** 0 when the script ran. */
    public int returnValue;
}
