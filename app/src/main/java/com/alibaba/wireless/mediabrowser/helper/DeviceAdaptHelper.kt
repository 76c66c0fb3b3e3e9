/*
 * Detects Honor devices that report the posture sensor system feature.
 */
package com.alibaba.wireless.mediabrowser.helper

import android.app.Activity
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build

object DeviceAdaptHelper {

    fun isHonorFolderDevice(activity: Activity): Boolean {
        try {
            // Both the manufacturer match and the feature are required. Any thrown error is
            // rethrown unchanged.
            return Build.getMANUFACTURER() == "HONOR" && activity.packageManager != null && activity.packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture")
        } catch (th: Throwable) {
            throw th
        }
    }
}
