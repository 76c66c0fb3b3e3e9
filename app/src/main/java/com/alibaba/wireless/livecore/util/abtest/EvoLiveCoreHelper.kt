/*
 * Returns a boolean A/B switch read from one Valve parameter group, or false when it is absent.
 */
package com.alibaba.wireless.livecore.util.abtest

import com.alibaba.wireless.valve.ParamGroup
import com.alibaba.wireless.valve.Valve

object EvoLiveCoreHelper {

    @JvmStatic
    fun isHitPinnedShortCuts(): Boolean {
        // The group is registered before the lookup below, and a null result from get gives false.
        Valve.put(ParamGroup("AB_", "202312121434_4984"))
        val paramGroup = Valve.get(
            "AB_",
            "202312121434_4984"
        ) as ParamGroup?
        return paramGroup?.getValueAsBoolean("value", false) ?: false
    }
}
