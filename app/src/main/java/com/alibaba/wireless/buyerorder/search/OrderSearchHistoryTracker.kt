/*
 * Stamps each search-history action with the next value of a shared atomic counter, starting at 1,
 * and hands the event synchronously to every registered listener.
 */
package com.alibaba.wireless.buyerorder.search

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

object OrderSearchHistoryTracker {
    val nextSequence = AtomicLong(0L)
    val listeners = CopyOnWriteArrayList<(OrderSearchHistoryActionEvent) -> Unit>()

    fun record(
        actionKey: String,
        phase: String,
        result: String,
        source: String? = null,
        reason: String? = null,
        accountGeneration: Long,
        generationMatched: Boolean
    ) {
        val event = OrderSearchHistoryActionEvent(
            sequence = nextSequence.incrementAndGet(),
            actionKey = actionKey,
            phase = phase,
            result = result,
            source = source,
            reason = reason,
            accountGeneration = accountGeneration,
            generationMatched = generationMatched
        )
        // Delivery walks a snapshot in registration order, so a listener added mid-delivery sees
        // only later events; an exception from one listener skips the rest.
        listeners.forEach { listener -> listener(event) }
    }
}
