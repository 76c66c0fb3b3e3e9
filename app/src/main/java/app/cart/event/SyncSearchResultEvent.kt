package app.cart.event

import com.alibaba.fastjson.JSONArray

/**
 * 同步搜索结果
 */
data class SyncSearchResultEvent(
    val purchaseType: String?,
    val selectedCartIds: JSONArray,
)
