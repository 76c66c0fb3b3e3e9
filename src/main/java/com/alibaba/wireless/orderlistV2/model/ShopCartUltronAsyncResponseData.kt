package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Holds the response of an asynchronous cart call.
 */
public data class ShopCartUltronAsyncResponseData(
    val reload: Boolean = false,
    val model: String?, //原始数据
    val data: JSONObject?,
    val endpoint: JSONObject?,
    val hierarchy: JSONObject?,
    val linkage: JSONObject?,
    val componentData: JSONObject?,
    val selectedCartIds: JSONArray?,
    val bottom_bar_000000: JSONObject?,
    val summary_000000: JSONObject?
) {
    public fun getRealData(): ShopCartUltronAsyncResponseData? {
        // model holds the raw JSON, so the result is a fresh instance parsed from it rather than
        // this one; a missing model gives null.
        return JSONObject.parseObject(model, ShopCartUltronAsyncResponseData::class.java)
    }

    public fun getRootData(): JSONObject? {
        // A missing key or a value that is not a JSONObject yields null instead of throwing,
        // because of the safe cast.
        return data?.get("root_000000") as? JSONObject
    }

    public fun getRootFields(): JSONObject? {
        return getRootData()?.get("fields") as? JSONObject
    }

    public fun getSummaryData(): JSONObject? {
        return data?.get("summary_000000") as? JSONObject
    }
}
