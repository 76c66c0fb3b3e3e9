package com.taobao.message.kit.util;

import android.os.Build;

/**
 * get appops constrain
 */
public class AppOpsUtil {
    /**
     * whether the SDK level is 28 or above
     */
    public static boolean isAndroidQ() {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }
        return false;
    }
}
