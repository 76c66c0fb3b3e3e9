/*
 * Static facade that answers environment, device and cache questions by forwarding each call to
 * one shared AliConfigDelegate held in a static field. Until setConfigDelegate, or a direct write
 * to the public field, installs a delegate, every getter falls back. The fallback is either a
 * fixed default such as 0, false or the empty string, or a direct read from the platform or the
 * persistent cache. Callers that need delegate values must install the delegate first. The field
 * is read on every call, so replacing it takes effect immediately.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AliConfigDelegate;
import com.alibaba.wireless.DefaultAliConfigDelegate;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import app.cache.CacheHelper;

public final class AliConfigHolder {

    /**
     * Shared by every method here, and null means fallback mode. It is public, so it can be
     * replaced without going through setConfigDelegate.
     */
    public static AliConfigDelegate configDelegate;

    public static int getEnvKey() {
        if (configDelegate != null) {
            return configDelegate.getENV_KEY();
        }
        return 0;
    }

    public static void changeEnv(int newEnv) {
        if (configDelegate != null) {
            configDelegate.changeEnv(newEnv);
        }
    }

    public static boolean isOnline() {
        if (configDelegate != null) {
            return configDelegate.isOnline();
        }
        return false;
    }

    /**
     * Calls the delegate's isOpenEnivChanged and discards its result; without a delegate it does
     * nothing.
     */
    public static void handleEnvChanged() {
        if (configDelegate != null) {
            configDelegate.isOpenEnivChanged();
        }
    }

    public static String getAppKey() {
        if (configDelegate != null) {
            return configDelegate.getAppKey();
        }
        return "";
    }

    /**
     * Without a delegate, reads the device id directly; a failed read (such as a SecurityException for a missing
     * permission) yields the empty string.
     */
    public static String getImei() {
        if (configDelegate != null) {
            return configDelegate.getOsImei();
        }
        TelephonyManager mTeleManager = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(mTeleManager);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Uses the same fallback as getImei but reads the subscriber id; any Throwable leaves the
     * empty string.
     */
    public static String getImsi() {
        if (configDelegate != null) {
            return configDelegate.getOsImsi();
        }
        TelephonyManager mTeleManager = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(mTeleManager);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        return imsi;
    }

    public static String getString(int id) {
        if (configDelegate != null) {
            return configDelegate.getString(id);
        }
        return "";
    }

    /**
     * Accepts only the default implementation type, though the field holds any AliConfigDelegate;
     * passing null returns the class to fallback mode.
     */
    public static void setConfigDelegate(DefaultAliConfigDelegate aliDefaultConfig) {
        configDelegate = aliDefaultConfig;
    }

    public static String getOsVersion() {
        if (configDelegate != null) {
            return configDelegate.getOsVersion();
        }

        return Build.VERSION.getRELEASE();
    }

    public static String getTtid() {
        if (configDelegate != null) {
            return configDelegate.getTTID();
        }
        return "";
    }

    public static String getPhoneModel() {
        if (configDelegate != null) {
            return configDelegate.getPhoneType();
        }
        return Build.getMODEL();
    }

    public static String getCacheKeyContent(String key) {
        if (configDelegate != null) {
            return configDelegate.getCacheKeyContent(key);
        }
        // Without a delegate, the persisted value is cast to String, so a stored non-String value
        // throws ClassCastException; an absent key yields null.
        String objString = (String) CacheHelper.readPersisted(key);
        if (objString == null) {
            return null;
        }
        return objString;
    }

    public static void putCacheKeyContent(String key, String obj) {
        if (configDelegate != null) {
            configDelegate.putCacheKeyContent(key, obj);
        }
        // Runs whether or not a delegate exists, so with a delegate the value is stored in both
        // places; CacheHelper takes the value first and the key second.
        CacheHelper.writePersisted(obj, key);
    }

}
