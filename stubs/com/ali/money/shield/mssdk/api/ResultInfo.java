package com.ali.money.shield.mssdk.api;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.api.ResultInfo (not served): the members that the app calls.

public class ResultInfo {
    public int resultCode;
    public boolean isSafe;
    public boolean hasCtu;
    public int msVersion;
    public boolean msInstalled;
}
