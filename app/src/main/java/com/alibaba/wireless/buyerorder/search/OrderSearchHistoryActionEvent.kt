/*
 * Immutable record of one search-history action: its sequence number, outcome fields and whether
 * the account generation matched.
 */
package com.alibaba.wireless.buyerorder.search

data class OrderSearchHistoryActionEvent(
    val sequence: Long,
    val actionKey: String,
    val phase: String,
    val result: String,
    val source: String?,
    val reason: String?,
    val accountGeneration: Long,
    val generationMatched: Boolean
)
