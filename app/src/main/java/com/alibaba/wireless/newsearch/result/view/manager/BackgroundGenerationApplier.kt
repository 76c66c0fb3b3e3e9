package com.alibaba.wireless.newsearch.result.view.manager

/**
 * Used by ThemeTransitionManager.applyAiSummaryBackground —
 * sets the flag and updates the layer alpha if the request is still current.
 */
internal class BackgroundGenerationApplier(
    private val requestGeneration: Int,
    private val controller: ThemeTransitionManager
) : () -> Unit {

    override fun invoke() {
        // A stale generation does nothing, so an older request cannot set the flag or change the
        // alpha.
        if (requestGeneration == controller.version) {
            controller.pendingRefresh = true
            controller.updateLayerDrawableAlpha()
        }
    }
}
