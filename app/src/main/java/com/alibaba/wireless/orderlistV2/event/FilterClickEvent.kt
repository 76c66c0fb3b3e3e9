/*
 * Immutable pair of a string-keyed data map and a purchase type.
 */
package com.alibaba.wireless.orderlistV2.event

data class FilterClickEvent(
    val data: Map<String, String>,
    val purchaseType: String
)
