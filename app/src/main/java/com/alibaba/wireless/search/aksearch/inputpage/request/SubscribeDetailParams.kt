/*
 * Subscription request parameters; the repository sets method plus startIndex for queries or
 * keyword for deletions.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request

import com.alibaba.wireless.util.AliConfig

data class SubscribeDetailParams(
    val bizName: String = "subscribe_search",
    var method: String = "query",
    var startIndex: String? = "0",
    var keyword: String? = "",
    val appKey: String = AliConfig.getAppKey()
)
