package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.VirusInfo (not served): the members that the app calls.

public class VirusInfo {
    public Object level;
    public Object type;
    public Object name;
    public Object desc;
    public Object isCTU;
    public Object genuinePkgName;
}
