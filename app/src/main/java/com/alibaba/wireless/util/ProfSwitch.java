/*
 * Reads two profiling switches through ESFlag.checkFlag and caches each result in a Boolean field,
 * where null means not yet read.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.watcher.helper.ESFlag;

public class ProfSwitch {

    public static final String PROFILE_FLAG = ".profEnable";
    public static final String PROFILE_DETAIL_FLAG = ".isProfDetailEnable";

    private static Boolean profEnable;

    private static Boolean profDetailEnable;

    public static boolean isProfEnable() {

        // Only the first call checks the flag; later calls return the cached value, so a flag
        // changed afterwards is not seen.
        if (profEnable == null) {
            profEnable = ESFlag.checkFlag(PROFILE_FLAG);
        }
        return profEnable;
    }

    public static boolean isProfDetailEnable() {

        if (profDetailEnable == null) {
            profDetailEnable = ESFlag.checkFlag(PROFILE_DETAIL_FLAG);
        }
        return profDetailEnable;
    }
}
