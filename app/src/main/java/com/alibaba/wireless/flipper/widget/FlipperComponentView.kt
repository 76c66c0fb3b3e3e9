/*
 * Holds a touch gesture back from ancestor views until a move step turns clearly vertical. A press
 * asks the parent not to intercept, and a mostly vertical step lets the parent intercept again.
 */
package com.alibaba.wireless.flipper.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs

class FlipperComponentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private var mLastX = 0
    private var mLastY = 0
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.dispatchTouchEvent(ev)
        }
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // 水平方向
                val xMove = abs(x - mLastX)
                // 垂直方向
                val yMove = abs(y - mLastY)
                // For example, 2 px across and 13 px down passes (13 > 12 and 13 > 6), while 5 px
                // across and 13 px down fails (13 < 15).
                if (yMove > 12 && yMove > xMove * 3) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Stored after every event, so each move is measured from the previous event rather than
        // from the press.
        mLastX = x
        mLastY = y
        return super.dispatchTouchEvent(ev)
    }
}
