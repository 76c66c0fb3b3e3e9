package com.ali.money.shield.mssdk.api;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.api.ISecurityCheckCallBack (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ISecurityCheckCallBack {

    /** Called on the check's own thread with the finished device check; subclasses read it. */
    public void onCheckResult(CheckResult result) {
    }
}
