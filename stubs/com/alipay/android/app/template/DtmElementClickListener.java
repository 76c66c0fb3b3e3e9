package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.DtmElementClickListener (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class DtmElementClickListener extends OnTemplateClickListener {
    public DtmElementClickListener(com.alipay.android.app.template.event.TElementEventHandler p0, Object p1, java.lang.String p2) {}
}
