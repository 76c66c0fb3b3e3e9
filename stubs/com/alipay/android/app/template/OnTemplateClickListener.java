package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.OnTemplateClickListener (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class OnTemplateClickListener {
    public void onEvent(Object p0, java.lang.String p1, boolean p2) { }
    public void onAsyncEvent(Object p0, java.lang.String p1, Object p2) { }
}
