package com.ali.money.shield.mssdk.bean;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.bean.Const (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class Const {
    /** What a scan request identifies an app by. */
    public static final class ScanType {
        public static final int APK_HASH_MD5 = 1;
    }
}
