/*
 * Registers three event handlers on the shared ComponentRenderer.dxRenderer under one engine name
 * and one sub-bizType, each keyed by its own numeric id, and a flag stops later calls from
 * registering them again.
 */
package com.alibaba.wireless.home.utils

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.home.cyberEvent.DXDxOpenAllClassifierEventHandler
import com.alibaba.wireless.home.findfactory.handler.DXFactoryLongPressEventHandler
import com.alibaba.wireless.home.findfactory.handler.DXFactory_recom_material_openEventHandler

/**
 * 一次注册，避免重复注册
 */
object CyberV2RegisterUtils {
    /**
     * Process-wide flag held by this object, so the guard spans every caller for the life of the
     * process.
     */
    private var isRegistered = false
    fun registerEventHandler() {
        if (isRegistered) return
        // The flag is set before any register call, so a second call returns at once even if one
        // of the three registrations throws.
        isRegistered = true
        ComponentRenderer.dxRenderer.register("roc_default_pelrito_engine", "default_sub_bizType", -2931347196567399265L, DXDxOpenAllClassifierEventHandler())
        ComponentRenderer.dxRenderer.register("roc_default_pelrito_engine", "default_sub_bizType", 4007946512748188325L, DXFactoryLongPressEventHandler())
        ComponentRenderer.dxRenderer.register("roc_default_pelrito_engine", "default_sub_bizType", 1724195954933448775L, DXFactory_recom_material_openEventHandler())
    }


}
