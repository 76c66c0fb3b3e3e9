/*
 * Reads order identifiers from one order's JSON: the offer id from the first entry of
 * "nativeEntryOrderVO" and the order id from "nativeMainOrderVO". A null input or a missing field
 * gives null. Any exception is reported to the monitor and gives an empty string instead.
 */
package com.alibaba.wireless.buyerorder.util

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.track.BuyerOrderMainSLSHelper

fun parserOfferIdFromItemModelJson(orderJsonObject: JSONObject?): String? {
    if (orderJsonObject == null) {
        return null
    }
    try {
        val offerArray = orderJsonObject.getJSONArray("nativeEntryOrderVO")
        return offerArray?.getJSONObject(0)?.getString("offerId")
    } catch (e: Exception) {
        e.printStackTrace()
        BuyerOrderMainSLSHelper.appendMonitorValue(
            "exceptedError",
            "orderId parse error:$e"
        )
        // An empty "nativeEntryOrderVO" array also ends up here, because reading index 0 throws,
        // so the caller gets an empty string.
        return ""
    }
}

fun parserOrderIdFromJson(orderJsonObject: JSONObject?): String? {
    if (orderJsonObject == null) {
        return null
    }
    try {
        val offerArray = orderJsonObject.getJSONObject("nativeMainOrderVO")
        return offerArray?.getString("orderId")
    } catch (e: Exception) {
        e.printStackTrace()
        BuyerOrderMainSLSHelper.appendMonitorValue(
            "exceptedError",
            "orderId parse error:$e"
        )
        return ""
    }
}
