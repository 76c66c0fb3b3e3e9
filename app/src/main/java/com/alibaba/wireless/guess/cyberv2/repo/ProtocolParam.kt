/*
 * Immutable holder for the four protocol request values: spmc, scene name, AB bucket and scene.
 */
package com.alibaba.wireless.guess.cyberv2.repo

data class ProtocolParam(val spmc: String , val sceneName: String, val abBucket: String, val scene: String)
