package com.alipay.android.app.template;

// Stand-in for the payment SDK interface com.alipay.android.app.template.TemplateKeyboardService (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface TemplateKeyboardService {
    void destroyKeyboard(android.view.View p0);
    boolean hideKeyboard(android.view.View p0);
    boolean showKeyboard(android.widget.EditText p0, com.alipay.android.app.template.KeyboardType p1, android.view.View p2, android.view.View p3, boolean p4, int p5);
}
