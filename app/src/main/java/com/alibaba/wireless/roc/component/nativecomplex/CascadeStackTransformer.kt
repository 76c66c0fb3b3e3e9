package com.alibaba.wireless.roc.component.nativecomplex

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 层叠放大缩小 页面切换效果
 */
class CascadeStackTransformer : ViewPager2.PageTransformer {

    /**
     * @param position: Position of page relative to the current front-and-center
     * position of the pager. 0 is front and center. 1 is one full
     * page position to the right, and -1 is one page position to the
     * left.
     */
    override fun transformPage(page: View, position: Float) {
        ViewCompat.setElevation(page, -abs(position))
        // Scale and alpha shrink linearly with distance; at position 1, scale is 1 - 0.14 = 0.86
        // and alpha is 1 - 0.2 = 0.8.
        val scale = DEFAULT_SCALE - SCALE_FACTOR * position
        val alpha = DEFAULT_ALPHA - ALPHA_FACTOR * position
        when {
            // Pages at or left of center stay full size and fade out as they leave, e.g. alpha 0.5
            // at position -0.5.
            position <= DEFAULT_TRANSLATION_X -> { // en-route from left to center
                page.translationX = DEFAULT_TRANSLATION_X
                page.scaleX = DEFAULT_SCALE
                page.scaleY = DEFAULT_SCALE
                page.alpha = DEFAULT_ALPHA + position
            }
            // Only pages up to two positions right are stacked behind the front page; farther ones
            // fall to the reset branch.
            position <= (offscreenPageLimit - 1).toFloat() -> {
                page.scaleX = scale
                page.scaleY = scale
                // Pulls the page left so it peeks from behind; at position 1 on a 900px page this
                // is -800px.
                page.translationX = -position * (page.width / DEFAULT_TRANSLATION_FACTOR)
                page.alpha = alpha
            }
            else -> {
                page.translationX = DEFAULT_TRANSLATION_X
                page.scaleX = DEFAULT_SCALE
                page.scaleY = DEFAULT_SCALE
                page.alpha = DEFAULT_SCALE
            }
        }
    }

    companion object {
        private const val offscreenPageLimit = 3
        private const val DEFAULT_TRANSLATION_X = 0.0f
        private const val DEFAULT_SCALE = 1.0f
        private const val DEFAULT_ALPHA = 1.0f
        private const val DEFAULT_TRANSLATION_FACTOR = 1.125f
        private const val SCALE_FACTOR = 0.14f
        private const val ALPHA_FACTOR = 0.2f
    }
}
