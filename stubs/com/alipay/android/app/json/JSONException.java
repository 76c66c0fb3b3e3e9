package com.alipay.android.app.json;

// Stand-in for the payment SDK class com.alipay.android.app.json.JSONException (not served): the members that the app calls.
// The unchecked error of the SDK's JSON wrappers, carrying the parser's error as its cause.

public class JSONException extends RuntimeException {
    public JSONException() {
    }

    public JSONException(Throwable cause) {
        super(cause);
    }
}
