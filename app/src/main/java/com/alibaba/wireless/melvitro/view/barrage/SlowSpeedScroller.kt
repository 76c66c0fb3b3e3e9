/*
 * Smooth scroller for a RecyclerView that moves to its target at a fixed, slower pace with linear
 * easing instead of the default deceleration.
 */
package com.alibaba.wireless.melvitro.view.barrage

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.sqrt

class SlowSpeedScroller(context: Context) : LinearSmoothScroller(context) {

    private val speed = 4000f

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // The result is milliseconds per pixel and falls as screen density rises: on a 480 dpi
        // screen, 4000 / 480 gives about 8.3 ms per pixel.
        return speed / displayMetrics.densityDpi
    }

    private val interpolator = LinearInterpolator()

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        // Scroll time comes from the straight-line distance, so dx = 30 and dy = 40 are timed as
        // 50 px.
        val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
        val time = calculateTimeForScrolling(distance)
        if (time > 0) {
            action.update(-dx, -dy, time, interpolator)
        }
    }

}
