/*
 * Checks the app's target SDK against API levels 29 (Q), 28 (P) and 21 (Lollipop); the first two
 * checks also require the running device to meet the level. Each check returns false when no
 * application object is available.
 */
package com.alibaba.wireless.mediabrowser.utils

import android.os.Build

import com.alibaba.wireless.util.AppUtil

object TargetSdkUtil {

    /**
     * True only when both the target SDK and the device are at API 29 or higher.
     */
    fun isTargetSdkAbove29(): Boolean {
        return AppUtil.getApplication() != null && AppUtil.getApplication().applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isTargetSdkExceed28(): Boolean {
        return AppUtil.getApplication() != null && AppUtil.getApplication().applicationInfo.targetSdkVersion>Build.VERSION_CODES.P
                && Build.VERSION.SDK_INT>Build.VERSION_CODES.P
    }

    fun isTargetSdkAbove21(): Boolean {
        return AppUtil.getApplication() != null && AppUtil.getApplication().applicationInfo.targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP
    }
}
