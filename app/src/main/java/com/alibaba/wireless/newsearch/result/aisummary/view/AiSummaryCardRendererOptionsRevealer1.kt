/*
 * Wraps an AiSummaryCardRenderer as a function of an option list, so it can be passed wherever a
 * plain callback is expected.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption

/**
 * Function reference to [AiSummaryCardRenderer.renderVisibleOptions] used by the options revealer.
 */
internal class AiSummaryCardRendererOptionsRevealer1(
    private val receiver: AiSummaryCardRenderer,
) : (List<AiSummaryOption>) -> Unit {
    override fun invoke(options: List<AiSummaryOption>) {
        // Passes the list unchanged to showFocusPresentation, with no filtering here.
        receiver.showFocusPresentation(options)
    }
}
