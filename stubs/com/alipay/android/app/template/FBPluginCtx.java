package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.FBPluginCtx (not served): the members that the app calls.

public class FBPluginCtx {
}
