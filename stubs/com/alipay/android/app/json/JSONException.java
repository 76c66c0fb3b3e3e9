package com.alipay.android.app.json;

// Stand-in for the payment SDK class com.alipay.android.app.json.JSONException (not served): the members that the app calls.

public class JSONException extends RuntimeException {
}
