/*
 * Posted by SettleScheduler. Because settlePending is cleared first, the scheduler can queue
 * another settle afterwards.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

// 清除挂起标记后刷新布局，并落定内容高度。
internal class SettleCallback(
    private val renderer: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        renderer.settlePending = false
        renderer.refreshLayout()
        renderer.settleContentHeightFloorIfReady()
    }
}
