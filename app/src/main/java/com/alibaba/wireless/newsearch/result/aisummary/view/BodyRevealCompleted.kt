/*
 * Runs when the body reveal finishes: it marks the body as revealed, flushes queued options, shows
 * diverge options and refreshes content height.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class BodyRevealCompleted(
    private val renderer: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        renderer.bodyRevealed = true
        renderer.flushPendingOptions()
        renderer.presentDivergeOptions()
        renderer.refreshContentHeightPreservingFraction()
        // The height floor is settled here only when no body update is still in progress.
        if (!renderer.bodyUpdating) renderer.settleContentHeightFloorIfReady()
    }
}
