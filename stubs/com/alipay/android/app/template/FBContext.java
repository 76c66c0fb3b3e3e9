package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.FBContext (not served): the members that the app calls.

public class FBContext {

    public static interface JsExecCallback {
    }
}
