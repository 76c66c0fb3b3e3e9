package com.alipay.android.app.template;

// Stand-in for the payment SDK class com.alipay.android.app.template.TemplatePasswordService (not served): the members that the app calls.

public class TemplatePasswordService {
    public void clear(int p0) { }
}
