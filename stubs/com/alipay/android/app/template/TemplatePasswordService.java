package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.TemplatePasswordService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TemplatePasswordService {
    public void clear(int p0) { }
    public void onTextChanged(int p0, java.lang.String p1, int p2, int p3, int p4) { }
}
