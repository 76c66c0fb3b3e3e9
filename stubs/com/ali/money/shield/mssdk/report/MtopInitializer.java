package com.ali.money.shield.mssdk.report;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.report.MtopInitializer (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MtopInitializer {
    public static void runInBackground(android.content.Context p0, Object p1) { }
}
