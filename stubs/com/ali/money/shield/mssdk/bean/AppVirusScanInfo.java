package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.AppVirusScanInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppVirusScanInfo {
    public java.lang.String pkgName;
    public java.lang.String verName;
    public java.lang.String appName;
    public java.lang.String latestUpdateTime;
    public java.lang.String sigMD5String;
    public java.lang.String fileSize;
    public java.lang.String fileMD5String;
    public java.lang.String sourceDir;
    public java.lang.String verCode;
    public java.lang.String firstInstallTime;
    public boolean isVirus;
    public java.lang.String virusType;
    public java.lang.String virusLevel;
    public java.lang.String virusName;
    public java.lang.String genuinePkgName;
    public java.lang.String virusDesc;
    public java.lang.String checkTime;
    public boolean isCtu;
    public java.lang.String fileSHA1String;
}
