package anr.canary.compat;

import android.os.Build;

/**
 * @description: SDK 版本判断
 */
public final class SdkVersionChecker {

    /**
     * 是否是需要使用兼容方案的版本
     * Android 15 [35] 及以下版本有效
     * Android 14 [34]
     * Android 15 [35]
     *
     * @return true 表示需要启用方案，false 表示不需要
     */
    public static boolean isLegacySdk() {
        // Returns true for every SDK up to VANILLA_ICE_CREAM; the UPSIDE_DOWN_CAKE branch is
        // already covered by the second check.
        int version = Build.VERSION.SDK_INT;

        if (version <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }

        if (version <= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return true;
        }

        return false;
    }
}
