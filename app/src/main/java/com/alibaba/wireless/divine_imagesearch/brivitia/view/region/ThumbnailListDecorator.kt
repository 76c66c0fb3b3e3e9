/*
 * Adds a fixed gap after every item in a RecyclerView.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ThumbnailListDecorator(val offset: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the right offset is set, so the last item also gets a trailing gap of offset
        // pixels.
        outRect.set(0, 0, offset, 0)
    }
}
