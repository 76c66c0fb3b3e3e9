package com.ali.money.shield.mssdk.util;

// Stand-in for the money-shield security SDK class com.ali.money.shield.mssdk.util.KGB (not served): the members that the app calls.
// The SDK's small key-value store, kept in the app's private preferences, and the environment (online by default) and ttid
// it was set up with. The SDK keeps some values enciphered with the app key; the stand-in keeps them as they are, in the
// same private store.

import android.content.Context;
import android.content.SharedPreferences;

import mtopsdk.mtop.domain.EnvModeEnum;

public class KGB {
    private static final String PREFS = "mssdk_kgb";

    public static volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    /** The same environment, read for its index. */
    public static volatile EnvModeEnum env = EnvModeEnum.ONLINE;
    public static volatile String ttid;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static long get(Context p0, String p1, long p2) { return getLong(p0, p1, p2); }
    public static long getLong(Context p0, String p1, long p2) {
        try {
            return prefs(p0).getLong(p1, p2);
        } catch (ClassCastException e) {
            return p2;
        }
    }
    public static boolean getBoolean(Context p0, String p1, boolean p2) {
        try {
            return prefs(p0).getBoolean(p1, p2);
        } catch (ClassCastException e) {
            return p2;
        }
    }
    public static String getString(Context p0, String p1, String appKey) {
        try {
            return prefs(p0).getString(p1, null);
        } catch (ClassCastException e) {
            return null;
        }
    }
    public static void put(Context p0, String p1, long p2) { putLong(p0, p1, p2); }
    public static void putLong(Context p0, String p1, long p2) { prefs(p0).edit().putLong(p1, p2).apply(); }
    public static void putBoolean(Context p0, String p1, boolean p2) { prefs(p0).edit().putBoolean(p1, p2).apply(); }
    public static void putInt(Context p0, String p1, Integer p2) {
        if (p2 == null) {
            prefs(p0).edit().remove(p1).apply();
        } else {
            prefs(p0).edit().putInt(p1, p2).apply();
        }
    }
    public static void put(Context p0, String p1, Object p2) {
        prefs(p0).edit().putString(p1, p2 == null ? null : String.valueOf(p2)).apply();
    }
    public static void put(Context p0, String p1, String p2, String appKey) { putString(p0, p1, p2, appKey); }
    public static void putString(Context p0, String p1, String p2, String appKey) { prefs(p0).edit().putString(p1, p2).apply(); }
    public static void putEncryptedString(Context p0, String p1, String p2, String appKey) { putString(p0, p1, p2, appKey); }
    public static void setEnvMode(EnvModeEnum p0) {
        envMode = p0 == null ? EnvModeEnum.ONLINE : p0;
        env = envMode;
    }
    public static void setEnvMode(Object p0) {
        if (p0 instanceof EnvModeEnum) {
            setEnvMode((EnvModeEnum) p0);
        }
    }
    public static void setTtid(String p0) { ttid = p0; }
}
