/*
 * Builds the request payload for an order-list async call: the page state and operator fields go
 * into one JSON object, which is compressed, Base64-encoded and returned as a single line.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.UltronUtils

data class ShopCartUltronAsyncRequestData(
    val data: JSONObject?,
    val endpoint: JSONObject?,
    val hierarchy: JSONObject?,
    val linkage: JSONObject?,
    val operator: String = "",
    val operatorEvent: String = "",
    val operate: String = "",
    val operatorTime: Long = System.currentTimeMillis(),
    val originOperate: String = ""
){

    fun convertToRequestData(): String {
        val json = JSONObject()
        json["data"] = data
        json["endpoint"] = endpoint
        json["operator"] = operator
        json["operatorEvent"] = operatorEvent
        // The default is taken when the object is built, not when this runs, so copy() keeps the
        // old time unless a new one is passed.
        json["operatorTime"] = operatorTime
        json["linkage"] = linkage
        json["hierarchy"] = hierarchy
        val str = json.toJSONString()
        // Empty serialized text skips compression and returns an empty string.
        val jsonResult = if (str.isNullOrEmpty()) {
            ""
        } else {
            UltronUtils.compressToBase64(str)
        }
        // strip line breaks from the encoded result
        return jsonResult.replace("\n", "").replace("\r", "")
    }
}
