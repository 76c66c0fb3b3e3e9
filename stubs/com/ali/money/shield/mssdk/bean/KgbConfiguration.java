package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.KgbConfiguration (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class KgbConfiguration {
    public java.lang.Object phishingTargets;
    public java.lang.Object urlWhiteList;
    public java.lang.Object fullScanInterval;
    public java.lang.Object feature;
}
