package com.ali.money.shield.mssdk.api;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.api.CheckResult (not served): the members that the app calls.

public class CheckResult {
    public CheckResult(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {}
}
