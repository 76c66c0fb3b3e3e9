package com.alipay.android.app.statistic.logfield;

// Stand-in for the payment SDK class com.alipay.android.app.statistic.logfield.LogFieldEvent (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LogFieldEvent {
    public LogFieldEvent(java.lang.String p0, java.lang.String p1, java.lang.String p2) {}
    public static final java.lang.Object PackageState = null;
    public static final java.lang.Object UnPackageState = null;
    public LogFieldEvent(java.lang.String p0, java.lang.String p1, Object p2) {}
    public void onActionStart(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    public void onPreTime() { }
    public void onSend(java.lang.String p0) { }
    public void onRecv(java.lang.String p0) { }
    public void onShowWinName(java.lang.String p0) { }
    public void onParseTime(java.lang.String p0) { }
    public void onConvertTime() { }
    public void onFillDate(java.lang.String p0) { }
    public void onShowTime(java.lang.String p0) { }
    public void onNetCoast(java.lang.String p0) { }
    public void onServerCoast(java.lang.String p0) { }
    public void onResult(java.lang.String p0) { }
    public LogFieldEvent() {}
    public void onPackageState(com.alipay.android.app.statistic.logfield.LogFieldEvent.PackageState p0, java.lang.String p1, java.lang.String p2) { }
    public void onUnPackageState(com.alipay.android.app.statistic.logfield.LogFieldEvent.UnPackageState p0, java.lang.String p1, java.lang.String p2) { }
    public void onRecv(java.lang.Object p0) { }

    public static class PackageState {
    }

    public static class UnPackageState {
    }
}
