package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.VirusInfo (not served): the members that the app calls.

public class VirusInfo {
    public java.lang.Object level;
    public java.lang.Object type;
    public java.lang.Object name;
    public java.lang.Object desc;
    public java.lang.Object isCTU;
    public java.lang.Object genuinePkgName;
}
