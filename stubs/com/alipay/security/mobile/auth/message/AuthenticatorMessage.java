package com.alipay.security.mobile.auth.message;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.message.AuthenticatorMessage (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorMessage {
    /** The result code of a check that passed; getResult never gives it here. */
    public static final int MSG_RESULT_TRUE = 1;
    private java.lang.String data;
    public AuthenticatorMessage(int p0, int p1, java.lang.String p2) { this.data = p2; }
    /** The message's data (the OSTP message an operation sends). */
    public java.lang.String getData() { return data; }
    /** Whether the operation only checks the policy; no message here asks that. */
    public boolean isCheckPolicyOnly() { return false; }
    public int getResult() { return 0; }
    public java.lang.String getMsgData() { return ""; }
    public void setAuthenticatorType(int p0) { }
    public AuthenticatorMessage(int p0, int p1, java.lang.Object p2) {}
}
