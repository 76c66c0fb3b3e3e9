/*
 * A horizontal RecyclerView that gives up a touch gesture once the gesture is judged vertical. On
 * down it blocks parent interception. On moves it asks AiSummaryGestureDirectionResolver for a
 * direction, using the touch slop. Once the direction is vertical, both intercept and touch
 * handling return false and the parent may intercept again. Up, cancel and down each reset the
 * direction, so every gesture is judged afresh.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.alibaba.wireless.widget.SafeRecyclerView

class DirectionalHorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SafeRecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var direction = AiSummaryGestureDirection.UNDECIDED

    init {
        isNestedScrollingEnabled = false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        updateDirection(event)
        if (direction == AiSummaryGestureDirection.VERTICAL) {
            return false
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        updateDirection(event)
        if (direction == AiSummaryGestureDirection.VERTICAL) {
            return false
        }
        return super.onTouchEvent(event)
    }

    private fun updateDirection(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                direction = AiSummaryGestureDirection.UNDECIDED
                // Claims the stream at down, before any direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (direction == AiSummaryGestureDirection.UNDECIDED) {
                    // Only resolved while UNDECIDED, so a decided direction stays fixed until the
                    // gesture ends.
                    direction = AiSummaryGestureDirectionResolver.resolveGestureDirection(
                        event.x - downX,
                        event.y - downY,
                        touchSlop
                    )
                }
                // UNDECIDED and horizontal both keep the parent from intercepting. Only VERTICAL
                // releases it.
                parent?.requestDisallowInterceptTouchEvent(direction != AiSummaryGestureDirection.VERTICAL)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                direction = AiSummaryGestureDirection.UNDECIDED
            }
        }
    }
}
