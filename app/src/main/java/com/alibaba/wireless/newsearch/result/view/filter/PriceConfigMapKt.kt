/*
 * Flattens a PriceConfig into string parameters, putting the buildDeliveryRegionJson result under
 * receiveAddressCode in place of deliveryAddress.
 */
package com.alibaba.wireless.newsearch.result.view.filter

/**
 * PriceConfig转Map
 */
fun PriceConfig.toMap(): Map<String, String> {
    return mapOf(
            "priceMode" to priceMode,
            "priceQty" to priceQty,
            "freightIncluded" to freightIncluded,
            "promotionApplied" to promotionApplied,
            "saleRegion" to saleRegion,
            "receiveAddressCode" to buildDeliveryRegionJson()
    )
}
