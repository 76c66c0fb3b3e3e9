/*
 * Static app-information facade. Most getters answer from the IAppInfo given to setAppInfo and
 * fall back to a fixed default when none has been set; getApplication falls back to
 * ApplicationHolder, and getVersionName to the PackageManager. isCyb and isSeller build on
 * getPackageName. Device and build checks read Build.SUPPORTED_ABIS, a PRELOAD_BRAND field on
 * BuildConfig found by reflection, and PreloadUtils.getPreloadId, also reached by reflection.
 * Every method except the nested event class first lets the ISurgeon dispatch answer under its own
 * id. activityCount and isFromOtherApp are public volatile statics, so writes from one thread are
 * seen by others.
 */
package com.alibaba.wireless.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.BuildConfig;
import com.alibaba.wireless.info.IAppInfo;
import com.alibaba.wireless.preload.PreloadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppUtil {
    private static final String PRELOAD_BRAND_HONOR = "honor";
    private static final String PRELOAD_BRAND_HUAWEI = "huawei";
    private static final String PRELOAD_BRAND_OPPO = "oppo";
    private static final String PRELOAD_BRAND_VIVO = "vivo";
    private static final String PRELOAD_BRAND_XIAOMI = "xiaomi";
    private static transient ISurgeon $surgeonFlag;
    public static volatile int activityCount = 0;
    public static volatile boolean isFromOtherApp = false;
    /**
     * Null until setAppInfo runs; each getter that reads it checks for null and then falls back.
     */
    private static IAppInfo mAppInfo;

    @Deprecated
    public static void setApplication(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{application});
            return;
        }
        ApplicationHolder.setApplication(application);
    }

    @Deprecated
    public static void setAppKey(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{key});
        }
    }

    /**
     * A plain static write with no lock; a later call replaces the earlier IAppInfo for every
     * getter.
     */
    public static void setAppInfo(IAppInfo appInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{appInfo});
            return;
        }
        mAppInfo = appInfo;
    }

    /**
     * Prefers the IAppInfo's Application and falls back to ApplicationHolder, which may itself
     * hold nothing.
     */
    public static Application getApplication() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Application) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getApplication();
        }
        return ApplicationHolder.getApplication();
    }

    /**
     * Null, not an empty string, when no IAppInfo is set.
     */
    public static String getAppKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[0]);
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getAppKey();
        }
        return null;
    }

    /**
     * Falls back to 500 when no IAppInfo is set.
     */
    public static int getVersionCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Integer) iSurgeon.surgeon$dispatch("6", new Object[0])).intValue();
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getVersionCode();
        }
        return 500;
    }

    public static String getVersionName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[0]);
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo == null) {
            Context context = getApplication();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "5.0.0.0";
            }
        } else {
            return iAppInfo.getVersionName();
        }
    }

    /**
     * Falls back to an empty string, so isCyb and isSeller both return false until an IAppInfo is
     * set.
     */
    public static String getPackageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[0]);
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getPackageName();
        }
        return "";
    }

    /**
     * Falls back to 0, which Android never uses as a valid resource id.
     */
    public static int getPackageIcon() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[0])).intValue();
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getPackageIcon();
        }
        return 0;
    }

    @Deprecated
    public static void setTTID(String ttid) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{ttid});
        }
    }

    /**
     * Falls back to an empty string rather than null.
     */
    public static String getTTID() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return (String) iSurgeon.surgeon$dispatch("11", new Object[0]);
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.getTTID();
        }
        return "";
    }

    /**
     * Falls back to false when no IAppInfo is set.
     */
    public static boolean isSimulator() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("12", new Object[0])).booleanValue();
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo != null) {
            return iAppInfo.isSimulator();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match on the full package name from getPackageName.
     */
    public static boolean isCyb() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("13", new Object[0])).booleanValue();
        }
        return "com.alibaba.wireless.microsupply".equals(getPackageName());
    }

    public static boolean isSeller() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("14", new Object[0])).booleanValue();
        }
        return "com.alibaba.wireless.seller".equals(getPackageName());
    }

    /**
     * True only when an IAppInfo is set and its own disableAPM returns true.
     */
    public static boolean disableAPM() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("15", new Object[0])).booleanValue();
        }
        IAppInfo iAppInfo = mAppInfo;
        if (iAppInfo == null || !iAppInfo.disableAPM()) {
            return false;
        }
        return true;
    }

    @Deprecated
    public static boolean isArmV7CpuType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("16", new Object[0])).booleanValue();
        }
        return isNativeSoLibSupport();
    }

    @RequiresApi(api = 21)
    public static boolean isNativeSoLibSupport() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("17", new Object[0])).booleanValue();
        }
        for (String supportedAbi : Build.SUPPORTED_ABIS) {
            if (supportedAbi.contains("arm64-v8a") || supportedAbi.contains("armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public static String getPreloadBrand() {
        String brand = "";
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            return (String) iSurgeon.surgeon$dispatch("18", new Object[0]);
        }
        try {
            // Reads the static field PRELOAD_BRAND through get(null). A missing field or a
            // non-String value is caught as a Throwable, logged, and turned into an empty brand. A
            // null field value comes back as null.
            return (String) BuildConfig.class.getField("PRELOAD_BRAND").get(null);
        } catch (Throwable e) {
            Log.w("AppUtil", "getPreloadBrand error:" + e.getMessage());
            return brand;
        }
    }

    @Deprecated
    public static boolean isPreloadPkg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[0])).booleanValue();
        }
        String preloadBrand = getPreloadBrand();
        // Case-insensitive match against the five brand names. An empty or null brand gives false,
        // because equalsIgnoreCase(null) is false.
        if ("huawei".equalsIgnoreCase(preloadBrand) || "honor".equalsIgnoreCase(preloadBrand) || "xiaomi".equalsIgnoreCase(preloadBrand) || "oppo".equalsIgnoreCase(preloadBrand) || "vivo".equalsIgnoreCase(preloadBrand)) {
            return true;
        }
        return false;
    }

    public static boolean isHuaweiPreload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("20", new Object[0])).booleanValue();
        }
        // Case-insensitive, so "HUAWEI" or "Huawei" from BuildConfig also matches.
        return "huawei".equalsIgnoreCase(getPreloadBrand());
    }

    public static boolean isHonorPreload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("21", new Object[0])).booleanValue();
        }
        return "honor".equalsIgnoreCase(getPreloadBrand());
    }

    @Deprecated
    public static boolean isXiaomiPreload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("22", new Object[0])).booleanValue();
        }
        return "xiaomi".equalsIgnoreCase(getPreloadBrand());
    }

    @Deprecated
    public static boolean isOppoPreload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("23", new Object[0])).booleanValue();
        }
        return "oppo".equalsIgnoreCase(getPreloadBrand());
    }

    @Deprecated
    public static boolean isVivoPreload() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("24", new Object[0])).booleanValue();
        }
        return "vivo".equalsIgnoreCase(getPreloadBrand());
    }

    @Deprecated
    public static String getPreloadId(Context context) {
        String id = "";
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (String) iSurgeon.surgeon$dispatch("25", new Object[]{context});
        }
        try {
            // Invoked reflectively so a missing method only yields an empty id
            Method method = PreloadUtils.class.getMethod("getPreloadId", new Class[]{Context.class});
            method.setAccessible(true);
            // String.valueOf turns a null result into the four-letter text "null", not an empty
            // id. Exceptions other than the three caught types propagate to the caller.
            return String.valueOf(method.invoke(null, new Object[]{context}));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.w("AppUtil", "getPreloadId error:" + e.getMessage());
            return id;
        }
    }

    /**
     * Event telling subscribers that the app went to the background or came back to the
     * foreground.
     */
    public static class AppBackGroundEvent {
        /**
         * Final, so an event keeps the direction it was built with; true means the app moved to
         * the background.
         */
        private final boolean mToBackground;

        public AppBackGroundEvent(boolean toBackground) {
            mToBackground = toBackground;
        }

        public boolean toBackground() {
            return mToBackground;
        }
    }
}
