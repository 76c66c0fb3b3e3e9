package com.alibaba.wireless.newsearch.result.view.manager

/**
 * Used by ThemeTransitionManager.applyAiSummaryBackground —
 * checks if this background request is still the current one for the same URL.
 */
internal class BackgroundGenerationMatcher(
    private val requestGeneration: Int,
    private val controller: ThemeTransitionManager,
    private val backgroundUrl: String
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        // Both must match, so a newer request or a changed URL makes this stale result be dropped.
        return requestGeneration == controller.version &&
            backgroundUrl == controller.summaryText
    }
}
