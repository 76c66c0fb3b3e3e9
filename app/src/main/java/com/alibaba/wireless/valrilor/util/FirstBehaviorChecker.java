/*
 * Answers one-time and once-per-day launch questions by reading flags from SharedPrefsUtil storage
 * for ValriLor.application and then setting them. Each check writes its flag whenever it returns
 * true. As a result, only the first call in a given state sees true, and later calls see false.
 */
package com.alibaba.wireless.valrilor.util;

import android.text.TextUtils;

import com.alibaba.wireless.valrilor.ValriLor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FirstBehaviorChecker {
    private FirstBehaviorChecker() {

    }

    /**
     * 第一次安装APP
     */
    public static boolean isFirstInstall() {
        // Any non-empty stored value counts as already opened. Calling this uses up the
        // first-install state, so a second caller in the same run gets false.
        if (TextUtils.isEmpty(SharedPrefsUtil.getString(ValriLor.application, "user"))) {
            SharedPrefsUtil.putString(ValriLor.application, "user", "hasOpen");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 首次启动上报标记，只有第一次调用返回 "true"
     */
    public static String isFirstInstallReport() {
        // This uses its own key, separate from isFirstInstall, so each of the two can report true
        // once.
        if (TextUtils.isEmpty(SharedPrefsUtil.getString(ValriLor.application, "firstLaunchReport"))) {
            SharedPrefsUtil.putString(ValriLor.application, "firstLaunchReport", "reportFirstInstall");
            return "true";
        } else {
            return "false";
        }
    }

    /**
     * 是否今天第一次启动APP
     */
    public static boolean isTodayFirstOpen() {
        return isFirstOpen();
    }

    private static boolean isFirstOpen() {
        String appOpenDateStr = SharedPrefsUtil.getString(ValriLor.application, "appOpenDateV2");
        // Compares yyyyMMdd strings in the default time zone, so the answer flips at local
        // midnight. A stored date from any other day, earlier or later, also counts as a first
        // open.
        if (TextUtils.isEmpty(appOpenDateStr) || !appOpenDateStr.equals(getNowDateStr())) {
            updateAppDate();
            return true;
        }
        return false;
    }

    private static String getNowDateStr() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(calendar.getTime());
    }

    /**
     * Public so that other code can mark today as opened without reading the flag.
     */
    public static void updateAppDate() {
        SharedPrefsUtil.putString(ValriLor.application, "appOpenDateV2", getNowDateStr());
    }
}
