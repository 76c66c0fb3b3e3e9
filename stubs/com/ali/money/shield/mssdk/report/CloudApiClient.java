package com.ali.money.shield.mssdk.report;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.report.CloudApiClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class CloudApiClient {
    public CloudApiClient(android.content.Context p0) {}
    public boolean postPhishingUrls(java.lang.String p0, java.util.List p1) { return false; }
    public com.ali.money.shield.mssdk.bean.KgbConfiguration fetchConfiguration() { return null; }
    public boolean reportUninstall(com.ali.money.shield.mssdk.bean.AppParameter p0) { return false; }
    /** The request naming the apps to scan and what they are identified by. */
    public java.util.Map<String, Object> buildScanRequest(int scanType, java.util.List<com.ali.money.shield.mssdk.bean.AppInfo> apps) {
        java.util.Map<String, Object> request = new java.util.HashMap<>();
        request.put("scanType", scanType);
        request.put("apps", apps);
        return request;
    }
    /** The scan service is not reachable here: no results (null), which callers treat as a failed scan. */
    public java.util.List<com.ali.money.shield.mssdk.bean.AppVirusScanInfo> scanApps(java.util.Map<String, Object> request) { return null; }
}
