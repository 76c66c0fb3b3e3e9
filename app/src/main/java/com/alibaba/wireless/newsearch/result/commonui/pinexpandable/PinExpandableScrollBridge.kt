/*
 * Connects a RecyclerView to a PinExpandableCardLayout so that list movement resizes the card.
 * Upward scroll deltas go straight to the card. Downward drags that start or arrive at the list
 * top are intercepted and sent to the card as negative deltas. The card settles when the list goes
 * idle or an intercepted drag ends. startExpand marks an expansion as pending, and scroll, layout
 * and posted-frame callbacks finish it once the list can no longer scroll up. init registers all
 * listeners, and close removes them once, including on lifecycle destroy.
 */
package com.alibaba.wireless.newsearch.result.commonui.pinexpandable

import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

internal class PinExpandableScrollBridge(
    private val recyclerView: RecyclerView,
    private val cardLayout: PinExpandableCardLayout,
    lifecycleOwner: LifecycleOwner,
) : Closeable, DefaultLifecycleObserver {
    /**
     * Set by startExpand and cleared either by expandIfPending, which performs the expansion, or
     * by cancelPendingExpand.
     */
    private var expandPending = false
    /**
     * True from ACTION_DOWN until the touch ends, so onScrolled can tell a finger-driven arrival
     * at the top from a fling.
     */
    private var touchTracking = false
    private var dragFromTop = false
    /**
     * While true, onInterceptTouchEvent returns true and RecyclerView routes the rest of the
     * gesture to onTouchEvent instead of scrolling.
     */
    private var interceptingDrag = false
    private var lastTouchY = 0f
    /**
     * Atomic so that only one close call performs the teardown.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Posted for the next frame after scrollToPosition, giving layout a chance to reach the top
     * before expansion is retried.
     */
    private val expandRunnable = Runnable { expandIfPending() }
    private val lifecycle = lifecycleOwner.lifecycle
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A positive dy means the content moved up, and the card consumes it. For example, dy
            // 30 becomes consumeScrollDelta(30).
            if (dy > 0) {
                cardLayout.consumeScrollDelta(dy)
            } else if (dy < 0 && touchTracking && !recyclerView.canScrollVertically(-1)) {
                dragFromTop = true
            }
            expandIfPending()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    expandIfPending()
                    cardLayout.settleToNearest()
                }
                // A new user drag stops any running card animation.
                RecyclerView.SCROLL_STATE_DRAGGING -> cardLayout.cancelAnimation()
            }
        }
    }
    // Takes over downward drags that start at the top of the list to expand the card
    private val touchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // A fresh touch overrides any expansion still waiting from startExpand.
                    cancelPendingExpand()
                    touchTracking = true
                    // A gesture counts as a top drag only if the list is already at its top.
                    dragFromTop = !recyclerView.canScrollVertically(-1)
                    interceptingDrag = false
                    lastTouchY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.y - lastTouchY
                    // Until a drag is intercepted, an upward move or a list that is not at the top
                    // ends the gesture's top-drag status.
                    if (!interceptingDrag && (dy < 0f || recyclerView.canScrollVertically(-1))) {
                        dragFromTop = false
                    }
                    // Takes the gesture only when it moves down, the list is at its top and the
                    // card still has room to expand.
                    if (dragFromTop && dy > 0f && !recyclerView.canScrollVertically(-1) && !cardLayout.isFullyExpanded()) {
                        interceptingDrag = true
                        consumeDrag(dy)
                        lastTouchY = event.y
                        return true
                    }
                    // The list reached its top mid-gesture, so the next downward move may be
                    // intercepted.
                    if (!dragFromTop && dy > 0f && !recyclerView.canScrollVertically(-1)) {
                        dragFromTop = true
                    }
                    lastTouchY = event.y
                }
                // Ending in the intercept path means the list kept the gesture, so the card is
                // settled here only when the list is idle; otherwise the idle scroll state settles it.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        cardLayout.settleToNearest()
                    }
                    endTouch(settle = false)
                }
            }
            return interceptingDrag
        }

        override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // After interception every move resizes the card. lastTouchY is updated each
                    // time so deltas stay incremental.
                    consumeDrag(event.y - lastTouchY)
                    lastTouchY = event.y
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> endTouch(settle = true)
            }
        }

        // Disallow requests from children are ignored, so interception stays possible.
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
    }
    /**
     * A layout pass after scrollToPosition may be the first point at which the list is at its top.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener {
        _, _, _, _, _, _, _, _, _ ->
        expandIfPending()
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnItemTouchListener(touchListener)
        recyclerView.addOnLayoutChangeListener(layoutChangeListener)
        // Observing the lifecycle lets onDestroy call close automatically.
        lifecycle.addObserver(this)
    }

    fun startExpand() {
        if (closed.get()) {
            return
        }
        // Stops card animation and list flinging so they cannot fight the expansion.
        cardLayout.cancelAnimation()
        recyclerView.stopScroll()
        expandPending = true
        // When not at the top, the list jumps to position 0. Expansion then waits for a scroll, a
        // layout change or the posted runnable, because the immediate check below still sees an
        // unfinished layout.
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.scrollToPosition(0)
            recyclerView.postOnAnimation(expandRunnable)
        }
        expandIfPending()
    }

    override fun close() {
        // Later calls return early, and startExpand and expandIfPending become no-ops after
        // closing.
        if (!closed.compareAndSet(false, true)) {
            return
        }
        cancelPendingExpand()
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnItemTouchListener(touchListener)
        recyclerView.removeOnLayoutChangeListener(layoutChangeListener)
        lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        close()
    }

    internal fun cancelPendingExpand() {
        expandPending = false
        recyclerView.removeCallbacks(expandRunnable)
        cardLayout.cancelAnimation()
    }

    // Expands the card once the list has reached its top
    private fun expandIfPending() {
        if (!closed.get() && expandPending && !recyclerView.canScrollVertically(-1)) {
            expandPending = false
            cardLayout.expandFully()
        }
    }

    private fun consumeDrag(deltaY: Float) {
        // The sign is flipped so a downward finger move shrinks the scroll offset. For example,
        // deltaY 12.6 rounds to 13 and becomes -13. Moves under half a pixel round to 0 and are
        // skipped.
        val deltaPx = -deltaY.roundToInt()
        if (deltaPx != 0) {
            cardLayout.consumeScrollDelta(deltaPx)
        }
    }

    private fun endTouch(settle: Boolean) {
        // Only a drag this bridge took over settles here. Other gestures are settled by the idle
        // scroll state or the intercept path.
        if (settle && interceptingDrag) {
            cardLayout.settleToNearest()
        }
        touchTracking = false
        dragFromTop = false
        interceptingDrag = false
    }
}
