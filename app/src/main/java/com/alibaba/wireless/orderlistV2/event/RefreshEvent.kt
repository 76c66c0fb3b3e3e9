/*
 * Data-only event with one nullable purchase type, which every caller must pass because it has no
 * default.
 */
package com.alibaba.wireless.orderlistV2.event

data class RefreshEvent(
    val purchaseType: String?  // 购买类型
)
