package com.alibaba.wireless.dynamic;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.util.AppUtil;

/**
 * Facts about the app the dynamic renderer runs in.
 */
public class NDEnvironment {

    /** True when the app is built debuggable (its manifest's android:debuggable). */
    public static boolean isApkDebugable() {
        Application application = AppUtil.getApplication();
        if (application == null) {
            return false;
        }
        ApplicationInfo info = application.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
