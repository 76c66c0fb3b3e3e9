/*
 * Builds a component's ProtocolParam from param.params in its template dataBinding and fills
 * missing fields with fixed defaults.
 */
@file:JvmName("ProtocolParamKt")

package com.alibaba.wireless.guess.cyberv2.repo

import com.alibaba.wireless.cyber.v2.model.Component

private const val DEFAULT_AB_BUCKET = "new_protocol"

private const val DEFAULT_SPMC = "a262eq.12498934/scene-zhyb-2502.18209467/res_index.0"

private const val DEFAULT_SCENE = "index"

private const val DEFAULT_SCENE_NAME = "pegasus_3895169"

/**
 * A missing link in the path gives all defaults. A non-empty abBucket gets the default appended,
 * so "exp1" becomes "exp1,new_protocol", while null or "" gives "new_protocol".
 */
fun getProtocolParam(component: Component): ProtocolParam {
    val pp = component.template?.dataBinding?.getJSONObject("param")?.getJSONObject("params")
    val abBucket = pp?.getString("abBucket")
    return ProtocolParam(
        pp?.getString("spmc") ?: DEFAULT_SPMC,
        pp?.getString("sceneName") ?: DEFAULT_SCENE_NAME,
        if (abBucket.isNullOrEmpty()) DEFAULT_AB_BUCKET else "$abBucket,$DEFAULT_AB_BUCKET",
        pp?.getString("scene") ?: DEFAULT_SCENE,
    )
}
