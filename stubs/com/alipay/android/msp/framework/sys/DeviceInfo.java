package com.alipay.android.msp.framework.sys;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Locale;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.sys.DeviceInfo: device facts for the
// cashier's requests and logs, read from android.os.Build and the locale. Telephony and network ids (IMEI, IMSI,
// SIM, APN, MAC, Wi-Fi SSID) are not read here and are empty.
public class DeviceInfo {
    private static DeviceInfo sInstance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /** Whether an su binary is present (rooted device). */
    public static boolean getRoot() {
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getLocal(Context context) {
        return Locale.getDefault().toString();
    }

    public static String getOS() {
        return "android";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getSIM(Context context) {
        return "";
    }

    public static String getWifiSSID(Context context) {
        return "";
    }

    public String getMacAddress() {
        return "";
    }

    public String getIMSI() {
        return "";
    }

    public String getIMEI() {
        return "";
    }

    public String getAPN() {
        return "";
    }
}
