package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.PatData (not served): the members that the app calls.

public class PatData {
    public static final java.lang.String LAN_PAT = "LAN_PAT";
}
