/*
 * Function object that maps a RecentSearchOrder to its orderId string.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * 归一化时按 orderId 取键。
 */
internal object RecentSearchOrderPolicyIdSelector : (RecentSearchOrder) -> String {
    override fun invoke(o: RecentSearchOrder): String = o.orderId
}
