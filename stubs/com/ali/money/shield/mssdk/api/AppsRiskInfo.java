package com.ali.money.shield.mssdk.api;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.api.AppsRiskInfo (not served): the members that the app calls.

public class AppsRiskInfo {
    public java.lang.Object appName;
    public java.lang.Object pkgName;
    public java.lang.Object virusName;
    public java.lang.Object virusType;
    public int virusLevel;
    public java.lang.Object virusDesc;
    public boolean isCtu;
}
