/*
 * Smooth scroller for a RecyclerView that moves at a fixed speed per pixel with linear easing. It
 * aligns the target view's bottom with the list's end.
 */
package com.alibaba.wireless.melvitro.core

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.sqrt

class ListRenderSlowScroller(context: Context) : LinearSmoothScroller(
    context
) {
    private val speed = 400f
    private val interpolator = LinearInterpolator()
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel; at 400 dpi this gives 1 ms per pixel, so a 300-pixel scroll
        // takes about 300 ms.
        return speed / displayMetrics.densityDpi
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        // 计算目标视图的偏移量
        val dx: Int = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy: Int = calculateDyToMakeVisible(targetView, verticalSnapPreference)

        // 计算滚动的距离
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()

        // 根据距离计算滚动时间
        val time: Int = calculateTimeForScrolling(distance)

        // 设置滚动参数
        if (time > 0) {
            // Offsets are negated to get the list's scroll direction; a zero time leaves the
            // action unchanged.
            action.update(-dx, -dy, time, interpolator)
        }
    }
}
