/*
 * Data-only event whose purchase type, unlike the other events here, can never be null.
 */
package com.alibaba.wireless.orderlistV2.event

data class ReloadParamsWithBannerEvent(
    val purchaseType: String  // 购买类型
)
