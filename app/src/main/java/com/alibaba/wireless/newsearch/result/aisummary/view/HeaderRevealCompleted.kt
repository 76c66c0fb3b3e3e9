/*
 * Runs when the header reveal finishes: it marks the header as revealed, releases pending content,
 * shows diverge options and refreshes height.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class HeaderRevealCompleted(
    private val renderer: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        renderer.headerRevealed = true
        // The pending body is released before the pending options.
        renderer.flushPendingBody()
        renderer.flushPendingOptions()
        renderer.presentDivergeOptions()
        renderer.refreshContentHeightPreservingFraction()
        // As with the body, the height floor settles only when no body update is running.
        if (!renderer.bodyUpdating) renderer.settleContentHeightFloorIfReady()
    }
}
