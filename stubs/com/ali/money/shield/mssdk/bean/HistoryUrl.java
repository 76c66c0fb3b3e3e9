package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.HistoryUrl (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class HistoryUrl {
    public HistoryUrl(android.content.Context p0, java.lang.String p1) {}
    public java.util.HashSet<java.lang.String> get() { return null; }
}
