/*
 * Builds a ProtocolParam from the component template's dataBinding param.params object. Each field
 * falls back to a fixed default when that object or the field is absent.
 */
package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.wireless.cyber.v2.model.Component

fun parseProtocolParam(component: Component): ProtocolParam {
    val params = component.template?.dataBinding?.getJSONObject("param")?.getJSONObject("params")
    return ProtocolParam(

        spmc = params?.getString("spmc") ?: "a262eq.12498934/scene-zhyb-2502.18209467/res_index.0",
        scene = params?.getString("scene") ?: "index",
        sceneName = params?.getString("sceneName") ?: "pegasus_3895169",

        abBucket  = params?.getString("abBucket")?.run {
            // A non-empty bucket gets the suffix appended, so "b1" becomes "b1,new_protocol"; an
            // empty or missing bucket yields plain "new_protocol".
            if (isNullOrEmpty()) "new_protocol" else "$this,new_protocol"
        } ?: "new_protocol",
    )
}
