/*
 * Reads this app's version name, version code and display label from the package manager, using
 * the application held in SysUtil.sApp, and caches each one in a public static field so later
 * calls skip the lookup. Both version getters share one PackageInfo, which is fetched once. If
 * that fetch throws, an empty PackageInfo is kept in its place, so version name and code then come
 * from its defaults and the fetch is not tried again.
 */
package com.alibaba.wxlib.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Application构造信息
 */
public final class ApplicationBuildInfo {

    public static int sVersionCode;
    public static String sVersionName;
    public static String sAppName;

    private static PackageInfo packageInfo;

    static {
        ReportUtil.addClassCallTime(-1042257587);
    }

    private ApplicationBuildInfo() {}

    private static PackageInfo getPackageInfo() {
        if(packageInfo != null)
            return packageInfo;

        try {
            packageInfo = SysUtil.sApp.getPackageManager().getPackageInfo(SysUtil.sApp.getPackageName(), 0);
        } catch (Exception e) {
            BaseLog.e("VersionInfo", "Exception", e);
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * 获得本app versionName
     * @return no null; maybe empty
     */
    public static final String getAppVersionName(){
        // A non-empty cached name is returned at once; a null or empty one leads to a fresh read
        // from the shared PackageInfo.
        if(!TextUtils.isEmpty(sVersionName)){
            return sVersionName;
        }

        sVersionName = getPackageInfo().versionName;

        if(sVersionName != null && sVersionName.length() > 0){
            return sVersionName;
        }

        // A null or empty version name comes back as "", so callers never get null, but the field
        // stays unset and the next call reads again.
        return "";
    }

    public static final int getVersionCode(){
        // Only a positive code counts as cached, so zero, as from the empty fallback PackageInfo,
        // is read again on every call.
        if(sVersionCode > 0){
            return sVersionCode;
        }

        sVersionCode = getPackageInfo().versionCode;

        return sVersionCode;
    }

    public static final String getAppName(){
        if(!TextUtils.isEmpty(sAppName)){
            return sAppName;
        }
        // Fallback label for a failed lookup; it is not stored in sAppName, so the next call tries
        // the package manager again.
        String appName = "AppName";
        try {
            ApplicationInfo applicationInfo = SysUtil.sApp.getPackageManager().getApplicationInfo(SysUtil.sApp.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                appName = SysUtil.sApp.getPackageManager().getApplicationLabel(applicationInfo).toString();
                sAppName = appName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

}
