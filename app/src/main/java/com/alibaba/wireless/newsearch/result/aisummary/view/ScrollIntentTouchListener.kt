/*
 * Lets a TextView keep a gesture from its parent unless the gesture turns out to be vertical. On
 * down it blocks parent interception. On each move it asks AiSummaryGestureDirectionResolver for
 * the direction of the offset from the down point, measured against the touch slop, and frees the
 * parent only for VERTICAL. On up or cancel it gives interception back to the parent.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView

internal class ScrollIntentTouchListener(
    view: TextView,
) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                view.parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val direction = AiSummaryGestureDirectionResolver.resolveGestureDirection(
                    event.x - downX,
                    event.y - downY,
                    touchSlop,
                )
                view.parent?.requestDisallowInterceptTouchEvent(
                    direction != AiSummaryGestureDirection.VERTICAL,
                )
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> view.parent?.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves every event to the TextView's own touch handling.
        return false
    }
}
