/*
 * Header-side twin of BodyHeightRefresher, which also refreshes content height while keeping the
 * expansion fraction.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

internal class HeaderHeightRefresher(
    private val receiver: AiSummaryCardRenderer
) : () -> Unit {
    override fun invoke() {
        receiver.refreshContentHeightPreservingFraction()
    }
}
