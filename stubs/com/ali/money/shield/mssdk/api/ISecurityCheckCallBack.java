package com.ali.money.shield.mssdk.api;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.api.ISecurityCheckCallBack (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ISecurityCheckCallBack {
    /** Receives the result of an asynchronous device risk check; a subclass handles it. */
    public void onCheckResult(com.ali.money.shield.mssdk.api.CheckResult result) {
    }
}
