package com.alibaba.wireless.newsearch.result.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.newsearch.result.common.RefreshHeaderPolicy

/**
 * Root layout of a result list fragment. It reports when a vertical drag starts, runs work once
 * its next layout pass has committed the children's geometry, and drives a sticky-anchor pin: the
 * caller gets the pin's progress from 0 to 1 and moves its card toward the anchor with it.
 */
class HeaderSpaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var dragReported = false
    private var verticalDragStartListener: (() -> Unit)? = null
    private val geometryActions = mutableListOf<() -> Unit>()
    private var stickyAnimator: ValueAnimator? = null

    fun setOnVerticalDragStartListener(listener: (() -> Unit)?) {
        verticalDragStartListener = listener
    }

    /** Only observes the gesture; children still receive every event. */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragReported = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragReported && abs(ev.y - downY) > touchSlop) {
                    dragReported = true
                    verticalDragStartListener?.invoke()
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /** Runs [action] after the next layout pass; a layout is requested so that pass comes. */
    fun doAfterNextGeometryCommit(action: () -> Unit) {
        geometryActions.add(action)
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (geometryActions.isNotEmpty()) {
            val actions = geometryActions.toList()
            geometryActions.clear()
            post { actions.forEach { it() } }
        }
    }

    /**
     * Starts pinning toward [anchor]: [onProgress] gets 0 to 1 over 250 ms. A newer request or
     * [cancelPendingStickyAnchor] stops the previous one where it is.
     */
    fun requestStickyAnchor(anchor: View, onProgress: (Float) -> Unit) {
        cancelPendingStickyAnchor()
        if (!anchor.isAttachedToWindow) return
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            addUpdateListener { onProgress(it.animatedValue as Float) }
        }
        stickyAnimator = animator
        animator.start()
    }

    /**
     * After a refresh: with RESET_TO_TOP the list inside goes back to its first item and a pending
     * pin stops, so the header is at the top again; KEEP_CURRENT leaves both. [onDone] runs after
     * the next layout pass.
     */
    fun requestListStart(policy: RefreshHeaderPolicy, onDone: () -> Unit) {
        if (policy == RefreshHeaderPolicy.RESET_TO_TOP) {
            cancelPendingStickyAnchor()
            for (i in 0 until childCount) {
                (getChildAt(i) as? RecyclerView)?.scrollToPosition(0)
            }
        }
        doAfterNextGeometryCommit(onDone)
    }

    fun cancelPendingStickyAnchor() {
        stickyAnimator?.cancel()
        stickyAnimator = null
    }

    override fun onDetachedFromWindow() {
        cancelPendingStickyAnchor()
        geometryActions.clear()
        super.onDetachedFromWindow()
    }
}
