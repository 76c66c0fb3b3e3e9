/*
 * Data-only event holding just a purchase type, which is null when the argument is omitted.
 */
package com.alibaba.wireless.orderlistV2.event

data class OpenSummaryPopEvent(
    val purchaseType: String? = null  // 购买类型，可为空
)
