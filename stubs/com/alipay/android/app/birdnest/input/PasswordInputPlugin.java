package com.alipay.android.app.birdnest.input;

// Stand-in for the payment SDK class com.alipay.android.app.birdnest.input.PasswordInputPlugin (not served): the members that the app calls.

public class PasswordInputPlugin {
    public android.widget.EditText getInnerView() { return null; }
    public int getBusinessId() { return 0; }
    public void getPasswordService() { }
}
