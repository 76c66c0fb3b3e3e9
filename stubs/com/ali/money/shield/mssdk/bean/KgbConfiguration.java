package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.KgbConfiguration (not served): the members that the app calls.

public class KgbConfiguration {
    public java.lang.Object phishingTargets;
    public java.lang.Object urlWhiteList;
    public java.lang.Object fullScanInterval;
    public java.lang.Object feature;
}
