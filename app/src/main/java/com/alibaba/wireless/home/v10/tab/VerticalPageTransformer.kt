/*
 * Lays ViewPager2 pages out vertically by shifting each page back horizontally and down by its
 * position. For example, 0.5 gives minus half a width and plus half a height. Pages beyond one
 * position away are hidden.
 */
package com.alibaba.wireless.home.v10.tab

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class VerticalPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.apply {
            // 垂直方向滚动效果示例
            translationX = width * -position
            translationY = height * position
            // 超出可见范围时隐藏
            if (position < -1 || position > 1) {
                alpha = 0f
            } else {
                alpha = 1f
            }
        }
    }
}
