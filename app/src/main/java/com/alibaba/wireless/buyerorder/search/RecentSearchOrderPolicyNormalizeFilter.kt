/*
 * Predicate that keeps orders with a non-blank orderId and lastSearchAtMs at or after cutoff,
 * inclusive.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * 归一化过滤器：orderId 非空白且未过期。
 */
internal class RecentSearchOrderPolicyNormalizeFilter(
    private val cutoff: Long,
) : (RecentSearchOrder) -> Boolean {
    override fun invoke(o: RecentSearchOrder): Boolean =
        o.orderId.isNotBlank() && o.lastSearchAtMs >= cutoff
}
