/*
 * Holds one search experiment choice that an async load may replace until something reads it.
 * Reading `experiment`, or a non-null route value, freezes the choice, and `cancel` drops any
 * later result.
 */
package com.alibaba.wireless.buyerorder.search

class OrderSearchExperimentSession(routeValue: String?) {
    // 所有会话共用的递增编号
    companion object SessionIdGenerator {
        private var sessionIdCounter = 0L
        /**
         * Synchronized so no two sessions get the same id; the first id is 1.
         */
        fun nextId(): Long = synchronized(this) { ++sessionIdCounter }
    }

    val sessionId:Long = nextId()

    private var currentExperiment: OrderSearchExperiment = OrderSearchExperiment.fromWireValue(routeValue)

    val experiment: OrderSearchExperiment
        get() {
            locked = true
            return currentExperiment
        }

    var locked: Boolean = routeValue != null
        private set

    var active: Boolean = true
        private set

    var loadRequested: Boolean = false
        private set

    val wireValue : String
        get() = currentExperiment.wireValue

    fun onResolved(id: Long, resolved:OrderSearchExperiment) {
        // A result is applied only for this session, while it is active and not yet read; it also
        // clears loadRequested.
        if(active && !locked && id == sessionId) {
            currentExperiment = resolved
            loadRequested = false
        }
    }
    fun cancel() {
        active = false
    }

    fun start(load: ((OrderSearchExperiment) -> Unit) -> Unit) {
        if(!loadRequested && !locked && active) {
            loadRequested = true
            load { resolved -> onResolved(sessionId, resolved) }
        }
    }
}
