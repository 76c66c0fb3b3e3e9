package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.VirusInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class VirusInfo {
    public int level;
    public int type;
    public String name;
    public String desc;
    public boolean isCTU;
    public String genuinePkgName;
}
