/*
 * Reads the remote A/B switch for auto detection once, on the first isOpen call, then serves the
 * cached result.
 */
package com.alibaba.wireless.divine_imagesearch.util

import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve

object AutoDetectAB {
    private var isNewTag = true
    private var isNewValue = false

    fun isOpen(): Boolean {
        if (isNewTag) {
            isNewValue = getABConfig()
            isNewTag = false
        }
        return isNewValue
    }


    private fun getABConfig(): Boolean {
        // The group is registered before it is read back, and a missing group or a missing isOpen
        // key gives false.
        Valve.put(ParamGroup("AB_", "202304061836_2718"))
        val config = Valve.get<ParamGroup>("AB_", "202304061836_2718")
        return if (config == null) {
            false
        } else {
            config.getValueAsBoolean("isOpen", false)
        }
    }
}
