package com.ali.money.shield.mssdk.report;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.report.CloudApiClient (not served): the members that the app calls.

public class CloudApiClient {
    public CloudApiClient(android.content.Context p0) {}
    public boolean postPhishingUrls(java.lang.String p0, java.util.List p1) { return false; }
    public com.ali.money.shield.mssdk.bean.KgbConfiguration fetchConfiguration() { return null; }
    public boolean reportUninstall(com.ali.money.shield.mssdk.bean.AppParameter p0) { return false; }
}
