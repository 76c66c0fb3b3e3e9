/*
 * Reports whether the running API level is supported: up to 34 always, and 35 only while the
 * Android 15 switch in CompatGrayUtils is on, which it is by default.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.os.Build;

public class ApiLevelUtils {
    public static boolean isMaxSupport() {
        if (Build.VERSION.SDK_INT <= 34) { // android 14
            return true;
        }
        // gray support android 15
        if (CompatGrayUtils.isSupportAndroid15() && Build.VERSION.SDK_INT <= 35) { // android 15
            return true;
        }
        return false;
    }
}
