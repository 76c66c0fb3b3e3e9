/*
 * Holds a components JSON string, optional data-model JSON, and a component count that defaults to
 * -1.
 */
package com.alibaba.wireless.cyber.v2.component

data class A2UIPayload(
    val componentsJson: String?,
    val dataModelJson: String? = null,
    val componentCount: Int = -1
)
