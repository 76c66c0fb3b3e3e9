package com.ali.money.shield.mssdk.util;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.util.AppUtil2 (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppUtil2 {
    public static long lastUploadTime = 0L;
    public static java.util.Map<java.lang.String, com.ali.money.shield.mssdk.bean.AppVirusScanInfo> scanLocalApps(android.content.Context p0) { return new java.util.HashMap<>(); }
    public static java.util.List<com.ali.money.shield.mssdk.bean.AppVirusScanInfo> toScanInfoList(java.util.Map<java.lang.String,com.ali.money.shield.mssdk.bean.AppVirusScanInfo> p0) { return new java.util.ArrayList<>(); }
    public static java.util.List<com.ali.money.shield.mssdk.api.AppsRiskInfo> toRiskInfoList(java.util.List<com.ali.money.shield.mssdk.bean.AppVirusScanInfo> p0) { return new java.util.ArrayList<>(); }
    public static void prepareAppData(android.content.Context p0) { }
    public static void prepareScanData(android.content.Context p0) { }
    public static void uploadUrls(android.content.Context p0, java.lang.String p1, java.util.List<com.ali.money.shield.mssdk.bean.UrlParameter> p2) { }
    public static void saveScanResults(android.content.Context p0, java.util.Map<java.lang.String,com.ali.money.shield.mssdk.bean.AppVirusScanInfo> p1) { }
    public static java.lang.Object getEnvMode(android.content.Context p0) { return null; }
    public static com.ali.money.shield.mssdk.bean.ClientInfo getClientInfo(android.content.Context p0) { return null; }
    public static void onMtopReady(android.content.Context p0) { }
    public static Object formatTime(java.lang.Object p0) { return null; }
}
