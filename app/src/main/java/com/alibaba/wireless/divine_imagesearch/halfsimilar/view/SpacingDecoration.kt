/*
 * Adds a fixed gap, in pixels, after each RecyclerView child by reserving space only on its right
 * edge.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(
    private val spacing: Int // 间距大小（px）
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 设置右侧间距
            outRect.set(0, 0, spacing, 0)
    }
}
