/*
 * Launch kind passed to IMBLaunch.trackLaunch; each value equals its constant name.
 */
package com.alibaba.wireless.mediabrowser.log

enum class LaunchType(val value: String) {
    DEFAULT("DEFAULT"),
    ALBUM("ALBUM"),
    CAM("CAM"),
    DOWNGRADE("DOWNGRADE");
}
