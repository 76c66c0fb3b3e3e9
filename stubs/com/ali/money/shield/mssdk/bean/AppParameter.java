package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.AppParameter (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AppParameter {
    public java.lang.Object version;
    public java.lang.Object appName;
    public java.lang.Object installTime;
    public java.lang.Object certMd5;
    public java.lang.String uninstallTime;
    public java.lang.String pkgName;
    public java.lang.Object size;
    public java.lang.Object data;
    public java.lang.Object type;
}
