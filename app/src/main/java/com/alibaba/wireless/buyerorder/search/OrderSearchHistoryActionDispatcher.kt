/*
 * Validates history actions, logs rejected or enqueued events, then passes the work to
 * RecentSearchOrderStore for the current account and generation. The store's callback triggers a
 * second log with the disposition it reports. Both methods read the account and its generation
 * before enqueueing, so the completion log carries the same generation the request was tagged
 * with.
 */
package com.alibaba.wireless.buyerorder.search

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 原生历史交互 dispatch（Android）。
 */
object OrderSearchHistoryActionDispatcher {

    /** 允许触发失效的原因。 */
    @JvmField
    val INVALIDATE_REASONS: Set<String> = setOf("deleted", "forbidden")

    @JvmStatic
    fun upsert(orderId: String?, source: String?) {
        // Null or whitespace-only ids become empty after trimming and are rejected below.
        val id = orderId?.trim().orEmpty()
        val s = "order_search"
        val repo = RecentSearchOrderStore.getInstance()
        val acc = repo.currentAccountId()
        // With no current account, the generation is logged as -1.
        val gen = acc?.let { repo.getGeneration(it) } ?: -1L
        if (id.isEmpty() || s != "order_search" || acc == null) {
            OrderSearchHistoryTracker.record(
                actionKey = "order_search_history_upsert",
                phase = "rejected",
                result = "invalid_input",
                source = s,
                accountGeneration = gen,
                generationMatched = false,
                reason = null,
            )
            return
        }
        gen.let { OrderSearchHistoryTracker.record("order_search_history_upsert", "enqueued", "accepted", s, null, it, true) }
        // The disposition from the store's callback becomes the logged result; generationMatched
        // is false only for discarded_stale_generation.
        repo.upsertOrder(
            accountId = acc,
            generation = gen,
            orderId = id,
            firstItemImg = source.orEmpty(),
        ) { disposition ->
            gen.let { OrderSearchHistoryTracker.record("order_search_history_upsert", "completed", disposition, s, null, it, disposition != "discarded_stale_generation") }
        }
    }

    @JvmStatic
    fun invalidate(orderId: String?, reason: String?): Boolean {
        val id = orderId?.trim().orEmpty()
        val repo = RecentSearchOrderStore.getInstance()
        val acc = repo.currentAccountId()
        // A null reason is not in the set, so it is rejected.
        val validReason = reason in INVALIDATE_REASONS
        if (id.isEmpty() || !validReason || acc == null) {
            OrderSearchHistoryTracker.record(
                actionKey = "AliOrderListNative.orderSearchHistoryInvalidate",
                phase = "rejected",
                result = "invalid_input",
                source = null,
                accountGeneration = acc?.let { repo.getGeneration(it) } ?: -1L,
                generationMatched = false,
                reason = reason,
            )
            return false
        }
        // The generation is read here only after validation passes; the rejected path reads it
        // separately just for logging.
        val gen = acc.let { repo.getGeneration(it) }
        gen.let { OrderSearchHistoryTracker.record("AliOrderListNative.orderSearchHistoryInvalidate", "enqueued", "accepted", null, reason, it, true) }
        repo.invalidate(
            accountId = acc,
            generation = gen,
            orderId = id,
        ) { disposition ->
            gen.let { OrderSearchHistoryTracker.record("AliOrderListNative.orderSearchHistoryInvalidate", "completed", disposition, null, reason, it, disposition != "discarded_stale_generation") }
        }
        // True means the request was accepted and enqueued, not that the store has finished
        // invalidating.
        return true
    }
}
