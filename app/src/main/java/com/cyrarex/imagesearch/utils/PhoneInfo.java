/*
 * Reads device identifiers and hardware traits. IMEI and IMSI look-ups check a static in-memory
 * cache first, then a private preferences file, then the telephony service, and finally a
 * generated value. Whatever they settle on is written back to preferences, so later runs return
 * the same string. The MAC look-up instead tries the live value first and falls back to the stored
 * one. getOriginalImei and getOriginalImsi bypass both caches, and the remaining methods each
 * query one system property or service directly.
 */
package com.cyrarex.imagesearch.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Random;

/**
 * basic phone info
 */
public class PhoneInfo {
    /**
     * The IMEI and IMSI caches are filled on the first successful call. An empty MAC result leaves
     * its cache empty, so the next call looks the MAC up again.
     */
    private static String phone_imei = "";             // phone imei
    private static String phone_imsi = "";             // phone imsi
    private static String phone_wifiaddr = "";         // phone wifi address

    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";

    public static final String MACADDRESS = "mac_address";

    /**
     * Builds a 15-character fallback ID from three parts: the last 5 digits of the current time in
     * ms, the first 6 characters of the model name with spaces removed, and 4 hex digits from a
     * Random seeded with that same time. For example, a time ending in 90123 with model "Pixel 7"
     * gives "90123Pixel7" followed by 4 hex digits.
     */
    private static String generateImei() {
        StringBuffer sb = new StringBuffer();
        long time = System.currentTimeMillis();
        String s = Long.toString(time);
        sb.append(s.substring(s.length() - 5));

        StringBuffer sb2 = new StringBuffer();
        String model = Build.getMODEL().replaceAll(" ", "");
        sb2.append(model);
        // Short model names are right-padded with '0' so that substring(0, 6) cannot fail; "ABC"
        // becomes "ABC000".
        while (sb2.length() < 6) {
            sb2.append('0');
        }

        sb.append(sb2.substring(0, 6));

        final Random rd = new Random(time);
        long rdLong = 0L;
        // Redraws until the value is at least 0x1000. This rejects negatives and small values, so
        // the hex form always has at least 4 digits for substring(0, 4).
        while(rdLong < 0x1000L) {
            rdLong = rd.nextLong();
        }
        String ss = Long.toHexString(rdLong).substring(0, 4);
        sb.append(ss);

        return sb.toString();
    }

    /**
     * for unify imei, we consider sharedpreference first, then original system api
     * @param context
     * @return phone imei
     */
    public static String getImei(Context context) throws Throwable {
        // A non-empty cached value ends every later call here. Below that, the stored value wins
        // over the telephony service, so the first ID ever saved stays fixed across runs.
        if (!TextUtils.isEmpty(phone_imei)) {
            return phone_imei;
        }

        SharedPreferences sp = context.getSharedPreferences(IMEI, Context.MODE_PRIVATE);
        String imei = sp.getString(IMEI, null);
        if (imei == null || imei.length() == 0) {
            TelephonyManager telephonyManager =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(telephonyManager);
            if (imei == null || imei.length() == 0) {
                imei = generateImei();
            }

            // Spaces are stripped and the result is left-padded with '0' to at least 15
            // characters, so "12345" becomes "000000000012345". Longer values are kept whole.
            imei = imei.replaceAll(" ", "").trim();
            while (imei.length()< 15) {
                imei = "0" + imei;
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(IMEI, imei);
            // apply writes asynchronously; the static cache set below covers reads in this process
            // in the meantime.
            editor.apply();
        }

        phone_imei = imei.trim();
        return phone_imei;
    }

    /**
     * for unify imsi, we consider sharedpreference first, then original system api
     * @param context
     * @return phone imsi
     */
    public static String getImsi(Context context) throws Throwable {
        if (!TextUtils.isEmpty(phone_imsi)) {
            return phone_imsi;
        }

        // The IMSI lives in the same preferences file as the IMEI, under its own key, and is
        // normalized the same way. A missing subscriber ID falls back to generateImei.
        SharedPreferences sp = context.getSharedPreferences(IMEI, Context.MODE_PRIVATE);
        String imsi = sp.getString(IMSI, null);
        if (imsi == null || imsi.length() == 0) {
            TelephonyManager telephonyManager =
                    (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(telephonyManager);
            if (imsi == null || imsi.length() == 0) {
                imsi = generateImei();
            }

            imsi = imsi.replaceAll(" ", "").trim();
            while (imsi.length()< 15) {
                imsi = "0" + imsi;
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(IMSI, imsi);
            editor.apply();
        }

        phone_imsi = imsi;
        return phone_imsi;
    }

    /**
     * for unify wifi address, we consider sharedpreference first, then original system api
     * @param ctx
     * @return phone wifi address
     */
    public static String getLocalMacAddress(final Context ctx) throws Throwable {
        if (!TextUtils.isEmpty(phone_wifiaddr)) {
            return phone_wifiaddr;
        }

        // Unlike getImei, the live MAC is read first and saved whenever it is non-empty; only an
        // empty reading falls back to the stored value. If both are empty the result is "".
        WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String wifiaddr = WifiInfo.getMacAddress(wifiInfo);

        if (wifiaddr == null || "".equals(wifiaddr)) {
            SharedPreferences sp = ctx.getSharedPreferences(MACADDRESS, Context.MODE_PRIVATE);
            wifiaddr = sp.getString(MACADDRESS, "");
        }
        else {
            SharedPreferences sp = ctx.getSharedPreferences(MACADDRESS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(MACADDRESS, wifiaddr);
            editor.apply();
        }

        phone_wifiaddr = wifiaddr;
        return phone_wifiaddr;
    }

    /**
     * get original raw phone imei
     * @param context
     * @return phone imei
     */
    public static String getOriginalImei(Context context) throws Throwable {
        // Skips the cache and preferences and returns the raw device ID trimmed, or null when the
        // service gives null.
        TelephonyManager telephonyManager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(telephonyManager);
        if (imei != null) {
            imei = imei.trim();
        }

        return imei;
    }

    /**
     * get original raw phone imsi
     * @param context
     * @return phone imsi
     */
    public static String getOriginalImsi(Context context) throws Throwable {
        TelephonyManager telephonyManager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(telephonyManager);
        if (imsi != null) {
            imsi = imsi.trim();
        }

        return imsi;
    }

    /**
     * get serialnum
     * @return serialnum, or null on failure
     */
    public static String getSerialNum() {
        String serial = null;
        try {
            // Calls the static SystemProperties.get(key, default) by reflection; the receiver
            // passed to invoke is ignored for a static method. An unset property yields "unknown",
            // and any reflection failure yields null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            serial = (String) method.invoke(clazz, "ro.serialno", "unknown");
        } catch (Exception e) {
            serial = null;
        }
        return serial;
    }

    /**
     * hide the navigation bar on meizu devices
     * @param act
     */
    public static void hiddenActionBar4MeiZhu(Activity act) {
        // getMobileBrand lowercases the brand, so any capitalization reported by the device
        // matches.
        if ("meizu".equals(getMobileBrand())) {
            final View decorView = act.getWindow().getDecorView();
            // Only the navigation-bar flag is set, and the system clears it again on user
            // interaction.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * get android id
     * @param ctx
     * @return android id
     */
    public static String getAndroidId(final android.content.Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                "android_id");
    }

    /**
     * get mobile brand
     * @return android brand(meizu, samsung, etc.)
     */
    public static String getMobileBrand() {
        // toLowerCase uses the default locale.
        return Build.getBRAND().toLowerCase();
    }

    /**
     * check cpu arch
     * @return true if the cpu abi is armeabi-v7a or arm64-v8a
     */
    public static boolean isARMV7CPU() {
        Process process = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        boolean ret = false;

        try {
            // Only the first line of getprop output is checked, and a 64-bit ARM ABI also counts
            // as a match.
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);
            String line = input.readLine();
            if (line != null && (line.contains("armeabi-v7a") || line.contains("arm64-v8a"))) {
                ret = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a failure closing one still lets the
            // others close and the process be destroyed.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (ir != null) {
                    ir.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }


    /**
     * 检查OpenGL ES版本-2.0
     *
     * @param context
     * @return true for support, false for unsupport
     */
    public static boolean supportsOpenGLES2(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = activityManager
                    .getDeviceConfigurationInfo();
            // reqGlEsVersion holds the major version in the upper 16 bits and the minor version in
            // the lower 16, so 0x20000 means 2.0. For example, 0x30001 (3.1) passes and 0x10001
            // (1.1) does not. Any failure, including a null service, returns false.
            return configurationInfo.reqGlEsVersion >= 0x20000;
        } catch (Throwable e) {
            return false;
        }
    }
}
