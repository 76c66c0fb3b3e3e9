/*
 * Adapts AiSummaryCardRenderer into a no-argument callback that, when invoked, asks it to settle
 * its content height floor.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

/**
 * Function reference to [AiSummaryCardRenderer.settleContentHeightFloorIfReady].
 */
internal class AiSummaryCardRendererSettleContentHeightFloorIfReady(
    private val receiver: AiSummaryCardRenderer,
) : () -> Unit {
    override fun invoke() {
        receiver.settleContentHeightFloorIfReady()
    }
}
