package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.wireless.cyber.v2.model.Component

/**
 * Helpers for the recommend repository.
 */
object RepoHelper {

    /**
     * The key of a recommend component: two components with the same request parameters share a
     * key, so a rebind with such a component keeps the current model.
     */
    @JvmStatic
    fun buildKey(component: Component): String {
        val param = parseProtocolParam(component)
        return "${component.componentId}|${param.scene}|${param.sceneName}|${param.spmc}|${param.abBucket}"
    }
}
