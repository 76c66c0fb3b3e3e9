/*
 * Fetches the app's device ID and substitutes an empty string when the lookup gives null.
 */
package com.alibaba.wireless.cbukmmcommon.util

import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.device.DeviceIDManager

object DeviceUtil {

    fun getDeviceId(): String = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication()) ?: ""
}
