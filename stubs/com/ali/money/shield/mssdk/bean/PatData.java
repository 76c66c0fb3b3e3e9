package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.PatData (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class PatData {
    /** The SDK's link patterns that SMS text is matched against; its pattern data is not here, so there are none. */
    public static final java.lang.String[] LAN_PAT = {};
}
