/*
 * Holds one search tab's load state, which starts as LOADING with no data or protocol until a
 * response is stored.
 */
package com.alibaba.wireless.buyerorder.search.tab

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Protocol

class OrderSearchTabState {
    val tabId: String
    var status: OrderSearchTabStatus = OrderSearchTabStatus.LOADING
    var data: JSONObject? = null
    var protocol: Protocol? = null
    var timestamp: Long = 0L
    var requestTime: Long = -1L
    var statusDetail: String? = null

    constructor(tabId: String) {
        this.tabId = tabId
    }

    fun preload(json: String?) {
        // No-op.
    }

    /**
     * Both the CONTENT status and a non-null data object are required.
     */
    fun hasContent(): Boolean = status == OrderSearchTabStatus.CONTENT && data != null
}
