package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.HistoryUrl (not served): the members that the app calls.

public class HistoryUrl {
    public HistoryUrl(android.content.Context p0, java.lang.String p1) {}
    public java.util.HashSet<java.lang.String> get() { return null; }
}
