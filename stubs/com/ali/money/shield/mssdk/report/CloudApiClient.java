package com.ali.money.shield.mssdk.report;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.report.CloudApiClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CloudApiClient {
    public CloudApiClient(android.content.Context p0) {}
    public boolean postPhishingUrls(java.lang.String p0, java.util.List p1) { return false; }
    public com.ali.money.shield.mssdk.bean.KgbConfiguration fetchConfiguration() { return null; }
    public boolean reportUninstall(com.ali.money.shield.mssdk.bean.AppParameter p0) { return false; }
}
