/*
 * Handles the end of a card height animation only when animationId still matches the renderer's
 * animationGeneration, so stale ends are ignored. It then clears the animator and height floors,
 * recomputes the height and reports that presentation is complete.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class CardAnimationEndListener(
    private val animationId: Int,
    private val renderer: AiSummaryCardRenderer
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (animationId != renderer.animationGeneration) return
        renderer.heightAnimator = null
        renderer.bodyContentFloor = 0
        renderer.resultContainer.minimumHeight = 0
        renderer.promptBodySurface.minimumHeight = 0
        renderer.refreshContentHeightPreservingFraction()
        renderer.notifyPresentationComplete()
    }
}
