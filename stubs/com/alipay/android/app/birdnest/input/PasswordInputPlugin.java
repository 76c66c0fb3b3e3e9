package com.alipay.android.app.birdnest.input;

// Stand-in for the payment SDK class com.alipay.android.app.birdnest.input.PasswordInputPlugin (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PasswordInputPlugin {
    public android.widget.EditText getInnerView() { return null; }
    public int getBusinessId() { return 0; }
    public com.alipay.android.app.template.TemplatePasswordService getPasswordService() { return new com.alipay.android.app.template.TemplatePasswordService(); }
}
