/*
 * Caches the app's display label, version name and version code in static fields, reading each
 * from the application's PackageManager via Env on first use. Version name and code share one
 * cached PackageInfo. If that lookup throws, an empty PackageInfo is cached instead, so later
 * calls reuse it rather than asking the PackageManager again.
 */
package com.taobao.message.container.dynamic.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

/**
 * app 相关常用工具类
 */
public class AppUtil {

    /**
     * Filled only after a successful label lookup; an empty value makes getAppName query again.
     */
    public static String sAppName;
    public static int sVersionCode;
    public static String sVersionName;

    /**
     * <p> 获取当前app 程序名 </p>
     *
     * @return AppName
     */
    public static final String getAppName() {
        if (!TextUtils.isEmpty(sAppName)) {
            return sAppName;
        }

        // Fallback returned when the lookup throws or yields no info; it is not cached, so the
        // next call tries again.
        String appName = "AppName";
        PackageManager pm = Env.getApplication().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(Env.getApplication().getPackageName(),
                PackageManager.GET_META_DATA);
            if (info != null) {
                appName = pm.getApplicationLabel(info).toString();
                sAppName = appName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * <p> 获取app版本号 </p>
     *
     * @return versionName
     */
    public static final String getAppVersionName() {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        String pVersionName = getPackageInfo().versionName;
        sVersionName = pVersionName;
        // A null or empty name returns "" and leaves the cache empty, so each later call re-reads
        // it from the cached PackageInfo.
        if (sVersionName != null && sVersionName.length() > 0) {
            return sVersionName;
        }
        return "";
    }

    /**
     * Shared by getAppVersionName and getVersionCode; once set it is never cleared.
     */
    private static PackageInfo packageInfo;

    private static PackageInfo getPackageInfo(){
        if (packageInfo != null) {
            return packageInfo;
        }
        try {
            packageInfo = Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0);
        } catch (Exception e) {
            MessageLog.e("VersionInfo", "Exception", e);
            packageInfo = new PackageInfo();
        }
     return packageInfo;
    }

    /**
     * <p> 获取app VersionCode </p>
     *
     * @return versionCode
     */
    public static final int getVersionCode() {
        // Zero or below counts as not yet read, so a versionCode of 0, as in the empty fallback
        // PackageInfo, is re-read on every call.
        if (sVersionCode > 0) {
            return sVersionCode;
        }
        sVersionCode = getPackageInfo().versionCode;
        return sVersionCode;
    }

    /**
     * not used.
     */
    private AppUtil() {
    }
}
