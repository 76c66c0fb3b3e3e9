package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.AppInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppInfo {
    public java.lang.Object apkmd5;
    public java.lang.Object pkgname;
    public java.lang.Object appname;
    public java.lang.Object certmd5;
    public java.lang.Object size;
    public java.lang.Object installtime;
    public java.lang.Object vername;
}
