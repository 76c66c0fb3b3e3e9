// Stand-in for the IM SDK class PhoneInfo (com.alibaba.wxlib.util.PhoneInfo): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.util;

public class PhoneInfo {
    private static String cPUInfo;
    private static String serialNum;
    private static int osVersion;
    private static String brand;
    private static String phoneModel;

    public static String getOriginalImei(android.content.Context p0) {
        return null;
    }

    public static String getOriginalImsi(android.content.Context p0) {
        return null;
    }

    public static String getLocalMacAddress(android.content.Context p0) {
        return null;
    }

    public static String getAndroidId(android.content.Context p0) {
        return null;
    }

    public static String getCPUInfo() {
        return cPUInfo;
    }

    public static String getSerialNum() {
        return serialNum;
    }

    public static int getOsVersion() {
        return osVersion;
    }

    public static String getBrand() {
        return brand;
    }

    public static String getPhoneModel() {
        return phoneModel;
    }
}
