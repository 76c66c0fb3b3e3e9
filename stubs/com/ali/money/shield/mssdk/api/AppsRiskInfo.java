package com.ali.money.shield.mssdk.api;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.api.AppsRiskInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppsRiskInfo {
    public java.lang.Object appName;
    public java.lang.Object pkgName;
    public java.lang.Object virusName;
    public java.lang.Object virusType;
    public int virusLevel;
    public java.lang.Object virusDesc;
    public boolean isCtu;
}
