/*
 * Maps PriceConfig fields to tracking values: switch strings become 0/1 flags, price mode and
 * quantity become a price type, and sale region becomes cn or overseas.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig

/**
 * 将开关值转为埋点用的 0/1 标记
 */
fun toFlag(value: String?): String = if (value == "1") "1" else "0"

/**
 * 解析价格类目（批发/代销等）
 */
fun resolvePriceType(draft: PriceConfig): String? {
    // For WHOLESALE with priceQty "10" this gives "wholesale_10"; a blank or MIN_BATCH quantity
    // gives "wholesale".
    return when (draft.priceMode) {
        "WHOLESALE" -> draft.priceQty.takeIf { it.isNotBlank() && it != "MIN_BATCH" }
            ?.let { "wholesale_$it" } ?: "wholesale"

        "CONSIGN" -> "dropship"
        else -> null
    }
}

/**
 * 解析销售地域（国内/跨境）
 */
fun resolveSaleRegion(draft: PriceConfig): String? {
    return when (draft.saleRegion) {
        "CN" -> "cn"
        "GLOBAL" -> "overseas"
        else -> null
    }
}
