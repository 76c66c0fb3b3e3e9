/*
 * A WNUcWebView that joins nested scrolling as a vertical child, letting a parent move before and
 * after the page scrolls, and that holds off the enclosing ScrollConfigViewpager while a finger is
 * down. coreDispatchTouchEvent drives each gesture. On down it starts a nested scroll and claims
 * the touch from the pager. On move it offers the drag to the parent first and then passes on the
 * part of a downward drag beyond the page top. On up or cancel it hands touches back to the pager
 * and resets the per-gesture state.
 */
package com.alibaba.wireless.shop.view.webview

import android.content.Context
import android.view.MotionEvent
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import com.alibaba.wireless.shop.view.ScrollConfigViewpager
import kotlin.math.abs
import kotlin.math.max

/**
 * A null context throws here through the !! operator.
 */
class WNNestedScrollWebView(context: Context?) : WNUcWebView(context!!), NestedScrollingChild2 {
    private val childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)
    private var lastY: Int = 0
    private var lastX: Int = 0
    /**
     * Total distance the parent has moved this view during the gesture; it is added to every event
     * so coordinates stay in the frame the gesture started in.
     */
    private var nestedOffsetY: Int = 0
    /**
     * Reused out-arrays for nested scroll calls: index 0 is x, index 1 is y.
     */
    private val scrollOffset: IntArray
    private val scrollConsumed: IntArray
    private var viewPager: ScrollConfigViewpager? = null
    private var isDraggingHorizontal = false
    /**
     * Once set, the horizontal-drag check is skipped for the rest of the gesture.
     */
    private var isBehaviorMoving = false //是否在滑动
    /**
     * True from down until up or cancel; coreOverScrollBy uses it to tell a drag from motion
     * without a finger.
     */
    private var onTouch = false

    init {
        setForbidProgressBar(true)
        scrollOffset = IntArray(2)
        scrollConsumed = IntArray(2)
        isNestedScrollingEnabled = true
        // The parent chain may not exist yet during init, so the search is posted; getViewPager
        // retries it if it is still null.
        post { viewPager = findViewPager() }
    }

    private fun findViewPager(): ScrollConfigViewpager? {
        var parent = this.parent
        while (parent != null) {
            if (parent is ScrollConfigViewpager) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }

    private fun getViewPager(): ScrollConfigViewpager? {
        if (viewPager == null) {
            viewPager = findViewPager()
        }
        return viewPager
    }

    override fun coreDispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            // The pager is kept from intercepting for the whole gesture; this is released at up or
            // cancel, or at a horizontal edge in coreOverScrollBy.
            getViewPager()?.requestDisallowInterceptTouchEvent(true)
            nestedOffsetY = 0
            onTouch = true
        }
        // Coordinates are read before the nested offset is applied.
        val y = event.y.toInt()
        val x = event.x.toInt()
        // apply the offset accumulated from nested scrolling
        event.offsetLocation(0f, nestedOffsetY.toFloat())

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                lastX = x
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                var dy = lastY - y
                val dx = lastX - x
                // A drag becomes horizontal the first time |dx| > |dy| before any nested movement,
                // e.g. dx 12, dy 5, and then stays so with no nested pre-scroll sent.
                if (!isBehaviorMoving && (isDraggingHorizontal || abs(dx) > abs(dy))) {
                    isDraggingHorizontal = true
                } else if (dispatchNestedPreScroll(dx, dy, scrollConsumed, scrollOffset)) {
                    isBehaviorMoving = true
                    dy -= scrollConsumed[1]
                    event.offsetLocation(scrollOffset[0].toFloat(), scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]

                    parent.requestDisallowInterceptTouchEvent(true)
                    // While the parent is moving, the pager stops handling touches until the
                    // gesture ends.
                    getViewPager()?.canScroll = false
                }
                val scrollY = coreView.scrollY
                // Subtracting the view's own movement keeps the next dy measured from where the
                // finger is relative to the moved view.
                lastY = y - scrollOffset[1]

                // hand the part of a downward drag beyond the page top to the nested parent
                if (dy < 0) {
                    // Example: scrollY 30 and dy -50 give pullHeight -20 and finalHeight 0, so the
                    // page consumes -30 and -20 goes to the parent as unconsumed.
                    val pullHeight = scrollY.plus(dy)
                    val finalHeight = max(0.0, pullHeight.toDouble()).toInt()
                    val unConsumedDy = dy - (finalHeight.minus(scrollY))
                    if (dispatchNestedScroll(
                            0, finalHeight - scrollY, 0, unConsumedDy,
                            scrollOffset
                        )
                    ) {

                        lastY -= scrollOffset[1]
                        event.offsetLocation(0f, scrollOffset[1].toFloat());
                        nestedOffsetY += scrollOffset[1]

                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getViewPager()?.requestDisallowInterceptTouchEvent(false)
                getViewPager()?.canScroll = true
                // Tells the parent the drag ended with zero velocity, then ends the nested scroll;
                // the flags below reset for the next gesture.
                dispatchNestedPreFling(0f, 0f)
                stopNestedScroll()
                isDraggingHorizontal = false
                isBehaviorMoving = false
                onTouch = false
            }
        }
        return super.coreDispatchTouchEvent(event)
    }

    override fun coreOverScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        //用户没有拖动
        if (deltaY <= 0 && scrollY == 0 && !onTouch) {
            // At the top with no finger down and no downward content motion, a pre-fling with y
            // velocity 1 goes to the parent.
            dispatchNestedPreFling(0f, 1f)
        }

        // Vertical movement away from the top marks the gesture as vertical.
        if (deltaY != 0 && scrollY != 0) {
            isDraggingHorizontal = false
            isBehaviorMoving = true
        }

        // At the left edge moving left, or the right end moving right, the pager may intercept
        // again so it can change pages.
        if ((scrollX == 0 && deltaX < 0) || (scrollX == scrollRangeX && deltaX > 0)) {
            getViewPager()?.requestDisallowInterceptTouchEvent(false)
        }

        return super.coreOverScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // The inner core view is what actually scrolls, so its answer is returned.
        return coreView.canScrollVertically(direction)
    }


    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // The typed nested-scroll calls go through childHelper, which tracks the nested parent.
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll()
    }
}
