/*
 * Reports a posture sensor only when the manufacturer reads exactly "HONOR" and the package
 * manager is present and declares that feature.
 */
package app.mediabrowser.ui

import android.app.Activity

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build

object HonorPostureCheck {
    fun hasPostureSensor(activity: Activity): Boolean {
        return Build.getMANUFACTURER() == "HONOR" && activity.packageManager != null && activity.packageManager.hasSystemFeature(
            "com.hihonor.hardware.sensor.posture"
        )
    }
}
