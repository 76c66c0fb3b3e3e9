/*
 * Recent-search entry; the no-argument constructor yields blank strings and a zero timestamp.
 */
package com.alibaba.wireless.buyerorder.search

data class RecentSearchOrder(
    val orderId: String,
    val firstItemImg: String,
    val lastSearchAtMs: Long
) {
    constructor() : this("", "", 0L)
}
