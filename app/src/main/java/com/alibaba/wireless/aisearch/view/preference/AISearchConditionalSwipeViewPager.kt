/*
 * Blocks rightward drags while currentItem is 1 and leaves other pages and directions to the
 * normal ViewPager. Both touch entry points run the same check, so they share the start point
 * stored on ACTION_DOWN.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.viewpager.widget.ViewPager

import kotlin.math.abs

/**
 * 在第二页时禁止向右滑动的ViewPager
 * */
class AISearchConditionalSwipeViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var initialX = 0f
    private var initialY = 0f
    /**
     * Minimum horizontal travel, in pixels, before a move counts as a swipe.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = event.x
                initialY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val diffX = event.x - initialX
                val diffY = event.y - initialY
                // 确认是水平滑动
                if (abs(diffX) > touchSlop && abs(diffX) > abs(diffY)) {
                    // Example on page 1: down at x=100, then a move to x=300 with little vertical
                    // change gives diffX=200, above the slop, so the move is blocked; a leftward
                    // move stays allowed.
                    return when (currentItem) {
                        1 -> diffX <= 0 // 禁止向右滑动
                        else -> true // 允许滑动
                    }
                }
            }
        }
        // DOWN, small or mostly vertical moves, UP and other actions are allowed.
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // 只有在允许滑动时才传递给父类处理
        return if (isSwipeAllowed(event)) {
            super.onInterceptTouchEvent(event)
        } else {
            false // 阻止父 ViewPager 捕获触摸事件
        }
    }

    /**
     * When blocked, the move is not passed to the pager's own touch handling, so no drag starts.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isSwipeAllowed(event)) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }
}
