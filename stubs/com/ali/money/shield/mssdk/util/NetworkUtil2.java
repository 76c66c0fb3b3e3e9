package com.ali.money.shield.mssdk.util;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.util.NetworkUtil2 (not served): the members that the app calls.

public class NetworkUtil2 {
    public static boolean isNetworkAvailable(android.content.Context p0) { return false; }
}
