package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.AppVirusScanInfo (not served): the members that the app calls.

public class AppVirusScanInfo {
    public java.lang.Object pkgName;
    public java.lang.Object verName;
    public java.lang.Object appName;
    public java.lang.Object latestUpdateTime;
    public java.lang.Object sigMD5String;
    public java.lang.Object fileSize;
    public java.lang.Object fileMD5String;
    public java.lang.Object sourceDir;
    public java.lang.Object verCode;
    public java.lang.Object firstInstallTime;
    public java.lang.Object isVirus;
    public java.lang.Object virusType;
    public java.lang.Object virusLevel;
    public java.lang.Object virusName;
    public java.lang.Object genuinePkgName;
    public java.lang.Object virusDesc;
    public java.lang.Object checkTime;
    public java.lang.Object isCtu;
    public java.lang.Object fileSHA1String;
}
