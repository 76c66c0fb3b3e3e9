package com.alipay.android.app.sys;

// Stand-in for the payment SDK class com.alipay.android.app.sys.GlobalContext (not served): the members that the app calls.

public class GlobalContext {
    public static boolean getInstance() { return false; }
    public static java.lang.String getTriDesKey() { return ""; }
    public static void updateCurrentWinTpName(java.lang.Object p0) { }
}
