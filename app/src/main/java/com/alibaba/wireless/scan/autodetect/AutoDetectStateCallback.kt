/*
 * Lets auto-detection report stable-state and sensor-hint changes and ask for the current mode.
 */
package com.alibaba.wireless.scan.autodetect

interface AutoDetectStateCallback {
    fun onStableStateChanged(isStableState: Boolean)
    fun shouldShowSensorHint(shouldShow: Boolean)
    fun getCurrentMode(): Int
}
