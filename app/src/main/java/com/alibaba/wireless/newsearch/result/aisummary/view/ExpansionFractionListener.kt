/*
 * Turns expansion fraction updates into renderer state and visual refreshes.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

// 展开进度变化时同步进度状态，并刷新头部、淡出与展开按钮的表现。
internal class ExpansionFractionListener(
    private val renderer: AiSummaryCardRenderer
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // Progress state and the external listener are touched only when the layout has
        // collapsible content; the three visual updates below run either way.
        if (renderer.cardLayout.hasCollapsibleContent()) {
            renderer.presentationState.updateProgress(fraction)
            // The listener receives the state's current value, not the raw fraction, and is
            // skipped when it is null.
            renderer.expansionListener?.invoke(renderer.presentationState.currentValue())
        }
        renderer.updateHeaderSurface(fraction)
        renderer.updateFailureFade(fraction)
        renderer.updateExpandButton()
    }
}
