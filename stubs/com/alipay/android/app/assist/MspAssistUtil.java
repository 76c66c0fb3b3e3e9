package com.alipay.android.app.assist;

// Stand-in for the payment SDK class com.alipay.android.app.assist.MspAssistUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspAssistUtil {
    public static void logV(java.lang.String p0, Object p1) { }
    public static void logD(java.lang.String p0, Object p1) { }
    public static void logW(java.lang.String p0, Object p1) { }
    public static void logI(java.lang.String p0, java.lang.String p1) { }
    public static void logE(java.lang.String p0, java.lang.String p1) { }
    /** The app's context (the running application). */
    public static android.content.Context getContext() { return com.alibaba.wireless.util.AppUtil.getApplication(); }
    public static boolean onBackPressed(android.view.View p0) { return false; }
    public static void readBankCard(Object p0, android.app.Activity p1) { }
    public static void backToBraleTro(java.lang.String p0) { }
    public static void callOnreload(java.lang.Object p0, boolean p1) { }
    public static void hideKeyboard(java.lang.Object p0) { }
}
