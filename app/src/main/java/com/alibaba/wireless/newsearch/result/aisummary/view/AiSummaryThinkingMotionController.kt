/*
 * Drives a looping shimmer beam over the AI summary's thinking state. submitThinking shows the
 * thinking text and starts a 2-second linear ValueAnimator. Each update hands the animator's play
 * time to ThinkingMotionState, which turns it into a beam center, width and skew for the shimmer
 * overlay. The beam runs only while thinking is active, motion is not reduced and the root is
 * attached to a window, and the attach listener starts or stops it as the root enters or leaves
 * the window. hide ends the thinking state and shows the final header, and release tears
 * everything down once.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.alibaba.wireless.R

internal class AiSummaryThinkingMotionController(
    private val root: ViewGroup,
) : AiSummaryThinkingMotionUi {
    private val headerView =
        root.findViewById<AiSummaryThinkingHeaderView>(R.id.ai_summary_thinking_header)
    private val bodyViewport =
        root.findViewById<View>(R.id.pin_expandable_body_viewport)
    private val shimmerOverlay =
        root.findViewById<AiSummaryThinkingShimmerOverlayView>(
            R.id.ai_summary_thinking_shimmer_overlay,
        )
    private val motionState = ThinkingMotionState()
    private val isReducedMotion = ReducedMotionProvider(root)
    private val attachStateListener = AttachStateListener(this)
    /**
     * These three flags gate startAnimation. released is set last in release, and afterwards
     * submitThinking, hide, release and startAnimation all return early.
     */
    private var thinkingActive = false
    private var shouldAnimate = false
    private var released = false
    private var beamAnimator: ValueAnimator? = null

    init {
        val skeletonView =
            root.findViewById<AiSummaryThinkingSkeletonView>(R.id.ai_summary_thinking_skeleton)
        val divergeOptionsView =
            root.findViewById<AiSummaryDivergeOptionsView>(R.id.pin_expandable_shared_footer)
        root.addOnAttachStateChangeListener(attachStateListener)
        shimmerOverlay.bindTargets(root, headerView, skeletonView, divergeOptionsView, bodyViewport)
    }

    override fun submitThinking(text: String) {
        if (released) return
        thinkingActive = true
        // Reduced motion is checked again on every submit. When it is on, any beam that is already
        // running is stopped instead of started.
        shouldAnimate = !isReducedMotion()
        headerView.showThinking(text, animate = shouldAnimate)
        if (shouldAnimate) startAnimation() else stopAnimation()
    }

    override fun hide() {
        if (!thinkingActive || released) return
        thinkingActive = false
        shouldAnimate = false
        stopAnimation()
        headerView.showFinal()
    }

    override fun release() {
        if (released) return
        thinkingActive = false
        shouldAnimate = false
        stopAnimation()
        headerView.releaseMotion()
        root.removeOnAttachStateChangeListener(attachStateListener)
        released = true
    }

    internal fun startAnimation() {
        // If any condition fails, nothing starts. If the only missing condition is attachment,
        // onViewAttachedToWindow calls this again later.
        if (released || !thinkingActive || !shouldAnimate || !root.isAttachedToWindow) return
        // Keeps repeated submits or a reattach from stacking a second animator.
        if (beamAnimator != null) return
        // Draws frame zero right away so the beam shows before the animator's first update.
        updateBeam(playTimeMillis = 0L)
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animator ->
                updateBeam(animator.currentPlayTime)
            }
        }
        beamAnimator = animator
        animator.start()
    }

    internal fun stopAnimation() {
        beamAnimator?.cancel()
        beamAnimator = null
        // Cancelling only stops updates, so the overlay is cleared explicitly to remove the last
        // drawn beam.
        shimmerOverlay.clearBeam()
    }

    private fun updateBeam(playTimeMillis: Long) {
        // Before the first layout the root width is 0, so the screen width is used instead.
        val rootWidth = root.width.takeIf { it > 0 }
            ?: root.resources.displayMetrics.widthPixels
        val frame = motionState.createFrame(rootWidth.toFloat(), playTimeMillis)
        shimmerOverlay.setBeamFrame(
            centerXPx = frame.centerX,
            beamWidthPx = frame.bandWidth,
            skewX = frame.skewX,
        )
    }

    private class AttachStateListener(
        private val host: AiSummaryThinkingMotionController,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            host.startAnimation()
        }

        /**
         * Detaching stops the beam but keeps thinkingActive and shouldAnimate, so reattaching
         * resumes it.
         */
        override fun onViewDetachedFromWindow(v: View) {
            host.stopAnimation()
        }
    }
}
