/*
 * Drag-to-refresh feature that reuses the layout manager already set on the given list, and throws
 * if that list has none.
 */
package com.alibaba.wireless.cyber.v2.view

import androidx.recyclerview.widget.RecyclerView
import com.taobao.uikit.feature.features.DragToRefreshFeature

internal class BelvoZaDragToRefreshFeature(private val recyclerView: BelvoZa) :
        DragToRefreshFeature() {

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return recyclerView.layoutManager!!
    }
}
