/*
 * Forwards a resolved experiment group to the session, together with the request generation
 * captured when this callback was built.
 */
package com.alibaba.wireless.buyerorder.search

/**
 * [OrderSearchExperimentSession.start] 的完成回调包装类。
 */
internal class OrderSearchExperimentSessionStartCallback(
    private val session: OrderSearchExperimentSession,
    private val requestGeneration: Long,
) : Function1<OrderSearchExperiment, Unit> {
    override fun invoke(resolved: OrderSearchExperiment) {
        session.onResolved(requestGeneration, resolved)
    }
}
