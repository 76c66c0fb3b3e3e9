/*
 * Maintains the recent-search list: insertion and removal first drop the matching order, then
 * normalize cuts entries older than one year, sorts newest first and caps the list.
 */
package com.alibaba.wireless.buyerorder.search

internal object RecentSearchOrderPolicy {
    private const val LAUNCH_ONE_YEAR_RETENTION_MS = 365L * 24 * 60 * 60 * 1000

    // Keeps entries within the retention window, newest first, one per order, at most 100.
    fun normalize(nowMs: Long, items: List<RecentSearchOrder>): List<RecentSearchOrder> {
        val retentionCutoff = nowMs - LAUNCH_ONE_YEAR_RETENTION_MS
        return items
            .asSequence()
            .filter { it.lastSearchAtMs >= retentionCutoff }
            .sortedByDescending { it.lastSearchAtMs }
            .distinctBy { it.orderId }
            .take(100)
            .toList()
    }

    fun upsertOrder(
        orderId: String,
        nowMs: Long,
        firstItemImg: String,
        items: List<RecentSearchOrder>
    ): List<RecentSearchOrder> {
        // Dropping the old entry first ensures the kept entry is the one stamped nowMs.
        val withoutSameOrder = items.filterNot { it.orderId == orderId }
        return normalize(
            nowMs = nowMs,
            items = withoutSameOrder + RecentSearchOrder(orderId, firstItemImg, nowMs)
        )
    }

    fun removeOrder(orderId: String, items: List<RecentSearchOrder>, nowMs: Long): List<RecentSearchOrder> {
        return normalize(nowMs = nowMs, items = items.filterNot { it.orderId == orderId })
    }
}
