package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.Const (not served): the members that the app calls.

public class Const {
    public static final java.lang.Object ScanType = null;
}
