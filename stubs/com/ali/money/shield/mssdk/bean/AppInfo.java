package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.AppInfo (not served): the members that the app calls.

public class AppInfo {
    public java.lang.Object apkmd5;
    public java.lang.Object pkgname;
    public java.lang.Object appname;
    public java.lang.Object certmd5;
    public java.lang.Object size;
    public java.lang.Object installtime;
    public java.lang.Object vername;
}
