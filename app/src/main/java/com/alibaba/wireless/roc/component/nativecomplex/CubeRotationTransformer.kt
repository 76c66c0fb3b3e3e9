/*
 * Turns ViewPager2 pages about their vertical axis like the faces of a cube, hinged on the edge
 * the two pages share. The interpolator maps the distance from centre to an angle from 0 to 90
 * degrees. For example, 0.5 gives 0.5 × 0.343 ≈ 15.4°, 0.8 gives 0.8⁴ ≈ 36.9°, and 1 gives 90°.
 */
package com.alibaba.wireless.roc.component.nativecomplex

import android.animation.TimeInterpolator
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.pow

class CubeRotationTransformer : ViewPager2.PageTransformer {

    companion object {

        private const val MAX_ROTATE_Y = 90.0f

        private val sInterpolator =
            TimeInterpolator { input ->
                val f =
                    if (0.7 > input) input * Math.pow(0.7, 3.0).toFloat()
                    else input.toDouble().pow(4.0).toFloat()
                MAX_ROTATE_Y * f
            }
    }

    override fun transformPage(view: View, position: Float) {
        when {
            // The current page or a page to the left turns around its right edge, with a negative
            // angle.
            position <= 0 -> {
                view.pivotX = view.measuredWidth.toFloat()
                view.pivotY = view.measuredHeight * 0.5f
                view.rotationY = -sInterpolator.getInterpolation(-position)
            }

            // A page to the right turns around its left edge; pages further than one position away
            // are left untouched.
            position <= 1 -> {
                view.pivotX = 0F
                view.rotationY = sInterpolator.getInterpolation(position)
            }
        }
    }
}
