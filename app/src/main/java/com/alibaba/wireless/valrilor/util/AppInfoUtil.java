/*
 * Reports whether the running app was built debuggable, by reading its application flags.
 */
package com.alibaba.wireless.valrilor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppInfoUtil {
    /**
     * 当前应用是否为 Debug 版本
     */
    public static boolean isApkInDebug(Context context){
        boolean isDebug = false;
        // If reading the flags throws, the default false is returned.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            isDebug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) !=0;
        }catch (Exception e) { }
        return isDebug;
    }
}
