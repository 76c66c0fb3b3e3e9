package com.alipay.android.msp.utils;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.UserLocation (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UserLocation {
    public static java.lang.Object getLocationInfo() { return null; }
    public static boolean isLocationSuccess() { return false; }
    public static double getLongitude() { return 0; }
    public static double getLatitude() { return 0; }
    public static long locationMilliSinceNow() { return 0; }
    public static double getAccuracy() { return 0; }
    public static void locationInit(java.lang.Object p0, java.lang.Object p1) { }
}
