/*
 * Clears a tab's entry in the adapter's running animators and calls flushDeferred. This happens
 * only if the ending animator is still the one recorded for that tab.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class DivergeTabAnimatorListener(
    private val adapter: AiSummaryDivergeOptionsAdapter,
    private val tabHolder: AiSummaryDivergeOptionsAdapter.TabViewHolder,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (adapter.runningAnimators[tabHolder] === animation) {
            adapter.runningAnimators.remove(tabHolder)
            adapter.flushDeferred()
        }
    }
}
