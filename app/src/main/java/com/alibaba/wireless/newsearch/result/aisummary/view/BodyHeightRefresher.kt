/*
 * Zero-argument callback that asks the renderer to recompute content height while keeping the
 * expansion fraction.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class BodyHeightRefresher(
    private val receiver: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        receiver.refreshContentHeightPreservingFraction()
    }
}
