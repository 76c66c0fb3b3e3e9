package com.ali.money.shield.mssdk.report;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.report.MtopInitializer (not served): the members that the app calls.

public class MtopInitializer {
    public static void runInBackground(android.content.Context p0, Object p1) { }
}
