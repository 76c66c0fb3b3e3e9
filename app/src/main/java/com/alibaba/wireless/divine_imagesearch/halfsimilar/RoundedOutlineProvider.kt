/*
 * Clips a view to a rounded rectangle extended one radius below the view, so only its top two
 * corners appear rounded.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height + radius.toInt() // 向下多延伸一个圆角半径，底部圆角落在视图之外

        outline.setRoundRect(0, 0, width, height, radius)
    }
}
