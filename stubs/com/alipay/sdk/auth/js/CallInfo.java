package com.alipay.sdk.auth.js;

// Stand-in for the payment SDK class com.alipay.sdk.auth.js.CallInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CallInfo {

    public static enum CallError {
        RUNTIME_ERROR, INVALID_PARAMETER, NONE_ERROR;
    }
}
