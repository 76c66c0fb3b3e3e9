package com.alibaba.wireless.newsearch.result.aisummary.view

/**
 * Completion callback of the options revealer: refreshes the content height and, unless the body
 * is still updating, settles the content height floor.
 */
internal class AiSummaryCardRendererOptionsRevealer2(
    private val renderer: AiSummaryCardRenderer,
) : () -> Unit {
    override fun invoke() {
        renderer.dropUnmatchedBodyPosition()
        // Height is refreshed before the floor check, so any settling uses the height after the
        // revealed options.
        renderer.refreshContentHeightPreservingFraction()
        // The floor is settled only once the body has stopped updating, so a height measured
        // mid-update never becomes the floor.
        if (!renderer.bodyUpdating) {
            renderer.settleContentHeightFloorIfReady()
        }
    }
}
