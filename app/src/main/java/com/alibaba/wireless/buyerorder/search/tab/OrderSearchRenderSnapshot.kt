/*
 * Immutable record of what the order search tab UI shows: its tabs, selection, visibility flags
 * and the tab whose content was committed.
 */
package com.alibaba.wireless.buyerorder.search.tab

data class OrderSearchRenderSnapshot(
    val visibleTabIds: List<String>,
    val selectedTabId: String?,
    val tabBarVisible: Boolean,
    val containerVisible: Boolean,
    val contentCommitTabId: String?
)
