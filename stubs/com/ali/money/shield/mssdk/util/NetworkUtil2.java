package com.ali.money.shield.mssdk.util;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.util.NetworkUtil2 (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class NetworkUtil2 {
    public static boolean isNetworkAvailable(android.content.Context p0) { return false; }
}
