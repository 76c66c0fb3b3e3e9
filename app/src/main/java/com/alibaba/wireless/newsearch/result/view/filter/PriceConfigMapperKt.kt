/*
 * Copies the price settings of a PriceConfig onto a FilterModel, and stores the delivery region
 * codes as a JSON string in receiveAddressCode.
 */
package com.alibaba.wireless.newsearch.result.view.filter

import com.alibaba.fastjson.JSON

fun FilterModel.applyPriceConfig(config: PriceConfig) {
    this.priceMode = config.priceMode
    this.priceQty = config.priceQty
    this.freightIncluded = config.freightIncluded
    this.promotionApplied = config.promotionApplied
    this.saleRegion = config.saleRegion
    this.receiveAddressCode = config.buildDeliveryRegionJson()
}

fun PriceConfig.buildDeliveryRegionJson(): String {
    val codes = this.deliveryAddress?.regionCodes
    // Serializes only when a province, city or county code is set. Otherwise, or when fastjson
    // returns null, the result is an empty string.
    return if (codes != null && (codes.provinceCode != null || codes.cityCode != null || codes.countyCode != null)) {
        JSON.toJSONString(codes) ?: ""
    } else {
        ""
    }
}
