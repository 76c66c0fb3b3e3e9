/*
 * Runs a 200 ms fade-and-slide animation on a view's alpha and translationY at the same time.
 */
package com.alibaba.wireless.mediabrowser.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AnimUtils {

    private const val DURATION_ANIM_CLEAR: Long = 200

    /**
     * With invert false, the view moves from 0 to transY while fading from 1 to 0. With invert
     * true, it comes from transY back to 0 while fading in from 0 to 1. The animation starts
     * immediately and the animator is not returned.
     */
    fun comeAnim(view: View, transY: Float, invert: Boolean) {
        val start = if (invert) transY else 0.0f
        val end = if (invert) 0.0f else transY
        val alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat(
            "alpha",
            if (invert) 0.0f else 1f, if (!invert) 0.0f else 1f
        )
        val propertyValuesHolder = PropertyValuesHolder.ofFloat("translationY", start, end)
        ObjectAnimator.ofPropertyValuesHolder(view, alphaPropertyValuesHolder, propertyValuesHolder)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = DURATION_ANIM_CLEAR
                start()
            }
    }
}
