package com.alipay.android.app.birdnest.input;

// Stand-in for the payment SDK class com.alipay.android.app.birdnest.input.PasswordInputPlugin (not served): the members that the app calls.

public class PasswordInputPlugin {
    public java.lang.Object getInnerView() { return null; }
    public java.lang.Object getBusinessId() { return null; }
    public void getPasswordService() { }
}
