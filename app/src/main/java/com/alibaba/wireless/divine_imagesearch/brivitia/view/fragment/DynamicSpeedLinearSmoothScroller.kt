/*
 * Supplies a LinearSmoothScroller whose scrolling pace can be changed after construction through
 * the mutable speed, falling back to the base per-pixel calculation when speed is not positive.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * RecyclerView 平滑滚动动态调整速度
 */
class DynamicSpeedLinearSmoothScroller(context: Context, speed: Float = 0f) :
    LinearSmoothScroller(context) {

    var speed: Float = speed
        set(value) {
            field = value;
        }

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        // speed 不大于 0 时使用默认速度，否则每像素耗时为 1 / speed
        return if (speed <= 0f) {
            super.calculateSpeedPerPixel(displayMetrics)
        } else {
            // For example, speed 2f gives 0.5 ms per pixel, so a 1000-pixel scroll takes about 500
            // ms.
            1 / speed
        }
    }
}
