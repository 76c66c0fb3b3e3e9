/*
 * Scales, shifts, layers and fades each ViewPager page by its position, so the centred page is
 * largest and most opaque while neighbouring pages shrink, slide left and fade.
 */
package com.alibaba.wireless.aisearch.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager.PageTransformer
import kotlin.math.abs

class AICardPageTransformer : PageTransformer {

    val SCALE_MiN = 0.42f
    val SCALE_MAX = 0.76f

    override fun transformPage(page: View, position: Float) {
        // Scale falls linearly with distance from centre: position 0 gives 0.76, 0.5 or -0.5 gives
        // 0.59, and 1 or -1 gives 0.42.
        val scale = SCALE_MiN + (SCALE_MAX - SCALE_MiN) * (1 - abs(position))
        //获取实际距离
        val offsetX: Float = (page.width * (1.0f - SCALE_MAX)) / 2
        page.scaleX = scale
        page.scaleY = scale

        // Both branches set z to minus the distance, so every side page draws beneath the centred
        // one.
        if (position > 0) {
            // 1. 移动page
            page.translationX = -offsetX - page.width * position * 0.8f
            // 2. 遮挡`page.getWidth() * position`负距离，使用z轴
            page.translationZ = -1.0f * position
        } else { // 做显示层级处理
            page.translationZ = 1.0f * position
            page.translationX = -offsetX + page.width * position
        }
        // 给一点透明度
        page.alpha = 0.5f + (1 - abs(position)) * 0.5f

    }
}
