package com.ali.money.shield.mssdk.api;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.api.ResultInfo (not served): the members that the app calls.

public class ResultInfo {
    public java.lang.Object resultCode;
    public java.lang.Object isSafe;
    public java.lang.Object hasCtu;
    public java.lang.Object msVersion;
    public java.lang.Object msInstalled;
}
