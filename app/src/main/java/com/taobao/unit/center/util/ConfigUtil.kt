/*
 * Reads a single layout switch from the config center as a boolean.
 */
package com.taobao.unit.center.util

import com.alibaba.wireless.belrevia.Dog
import com.taobao.message.kit.config.ConfigCenterManager

object ConfigUtil {
    init {
        Dog.watch(461, "com.taobao.android:tb_unit_center")
    }

    @JvmStatic
    fun supportVerticalLayout(): Boolean {
        // Only the exact string "1" gives true, and a missing key falls back to "0", which gives
        // false.
        return "1" == ConfigCenterManager.getBusinessConfig("support_vertical_layout_2", "0")
    }
}
