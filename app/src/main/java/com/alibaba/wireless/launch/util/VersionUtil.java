package com.alibaba.wireless.launch.util;

import android.os.Build;

/**
 * Which system versions the image search's automatic detection runs on.
 */
public final class VersionUtil {

    /** The first system version the automatic detection runs on (Android 7.0). */
    private static final int MIN_AUTO_DETECT_SDK = Build.VERSION_CODES.N;

    private VersionUtil() {
    }

    public static boolean isVersionNotSupportAutoDetect() {
        return Build.VERSION.SDK_INT < MIN_AUTO_DETECT_SDK;
    }
}
