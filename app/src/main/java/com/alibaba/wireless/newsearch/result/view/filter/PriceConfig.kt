/*
 * Holds price-setting choices as strings that default to empty, plus an optional delivery address;
 * toMap turns them into request parameters.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import androidx.annotation.Keep

/**
 * 价格配置数据类
 */
@Keep
data class PriceConfig(
    val priceMode: String = "",
    val priceQty: String = "",
    val freightIncluded: String = "",
    val promotionApplied: String = "",
    val saleRegion: String = "",
    val deliveryAddress: AddressOption? = null
) {
    companion object {
        // 价格模式与起批数量的取值
        const val PRICE_MODE_WHOLESALE = "WHOLESALE"
        /**
         * priceMode and priceQty are plain strings, so nothing forces them to hold these values.
         */
        const val PRICE_MODE_CONSIGN = "CONSIGN"
        const val PRICE_QTY_ONE = "ONE"
        const val PRICE_QTY_MIN_BATCH = "MIN_BATCH"
        const val PRICE_QTY_CUSTOM = "CUSTOM"
    }
}
