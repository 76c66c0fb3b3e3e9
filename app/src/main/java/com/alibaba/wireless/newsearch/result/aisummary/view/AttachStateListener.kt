/*
 * Ties the thinking controller's animation to the view's window lifecycle: it starts the animation
 * on attach and stops it on detach.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.view.View

internal class AttachStateListener(
    private val owner: AiSummaryThinkingMotionController,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        owner.startAnimation()
    }

    override fun onViewDetachedFromWindow(view: View) {
        owner.stopAnimation()
    }
}
