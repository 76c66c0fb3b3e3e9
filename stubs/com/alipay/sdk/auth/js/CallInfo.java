package com.alipay.sdk.auth.js;

// Stand-in for the payment SDK class com.alipay.sdk.auth.js.CallInfo (not served): the members that the app calls.

public class CallInfo {

    public static class CallError {
        public static final java.lang.String RUNTIME_ERROR = "RUNTIME_ERROR";
        public static final java.lang.String INVALID_PARAMETER = "INVALID_PARAMETER";
        public static final java.lang.String NONE_ERROR = "NONE_ERROR";
        public java.lang.Object ordinal() { return null; }
    }
}
