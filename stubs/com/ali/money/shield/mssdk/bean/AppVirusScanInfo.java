package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.AppVirusScanInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppVirusScanInfo {
    public java.lang.String pkgName;
    public java.lang.String verName;
    public java.lang.String appName;
    public long latestUpdateTime;
    public java.lang.String sigMD5String;
    public long fileSize;
    public java.lang.String fileMD5String;
    public java.lang.String sourceDir;
    public int verCode;
    public long firstInstallTime;
    public boolean isVirus;
    public int virusType;
    public int virusLevel;
    public java.lang.String virusName;
    public java.lang.String genuinePkgName;
    public java.lang.String virusDesc;
    public long checkTime;
    public boolean isCtu;
    public java.lang.String fileSHA1String;
}
