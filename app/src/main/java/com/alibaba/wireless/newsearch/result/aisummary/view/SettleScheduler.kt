/*
 * Works with SettleCallback: settlePending is a guard set here and cleared when the posted
 * callback runs.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

// 正文已开始且没有挂起的落定时，才安排一次布局落定，避免重复投递。
internal class SettleScheduler(
    private val renderer: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        // Calls made before the body starts are dropped, not deferred.
        if (!renderer.bodyStarted || renderer.settlePending) return
        renderer.settlePending = true
        renderer.postIfCurrent(renderer.cardLayout, SettleCallback(renderer))
    }
}
