package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.OnTemplateClickListener (not served): the members that the app calls.

public class OnTemplateClickListener {
    public void onEvent(Object p0, java.lang.String p1, boolean p2) { }
    public void onAsyncEvent(Object p0, java.lang.String p1, Object p2) { }
}
