/*
 * ViewPager that blocks a finger drag to the right while page index 1 is showing, and passes every
 * other gesture to the normal pager handling. Both touch entry points share isSwipeAllowed. That
 * method records the ACTION_DOWN position in initialX/initialY and measures each later move
 * against it, so a gesture must start with a down event for the check to be meaningful.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ConditionalSwipeViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var initialX: Float = 0f
    private var initialY: Float = 0f
    /**
     * Pixel distance a move must exceed horizontally before it is treated as a horizontal drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // 在需要限制滑动的条件下，例如当前 item 索引为 1 且向右滑动
        if (!isSwipeAllowed(event)) {
            return false // 阻止 ViewPager 处理触摸事件
        }

        return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A blocked move is consumed here too, so the pager's own touch handling starts no drag.
        if (!isSwipeAllowed(event)) {
            return true
        }

        return super.onTouchEvent(event)
    }

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始触摸位置
                initialX = event.x
                initialY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Example with a slop of 16: down at x=100, then a move to x=130 with y changed by
                // 5. Since 30>16 and 30>5, the move counts as horizontal and rightward, so it is
                // blocked on page 1.
                val deltaX = event.x - initialX
                val deltaY = event.y - initialY

                // 检查是否为水平滑动
                if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                    // 检查当前页面索引是否为 1
                    if (currentItem == 1 && deltaX > 0) {
                        return false // 允许向左滑动，不允许向右滑动
                    }
                }
            }
        }

        // Reached for up and cancel events, for moves within the slop or mostly vertical, and for
        // any move on a page other than 1.
        return true // 其他情况允许 ViewPager 处理触摸事件
    }
}
