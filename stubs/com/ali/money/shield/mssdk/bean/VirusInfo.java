package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.VirusInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class VirusInfo {
    public Object level;
    public Object type;
    public Object name;
    public Object desc;
    public Object isCTU;
    public Object genuinePkgName;
}
