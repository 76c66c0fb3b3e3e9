/*
 * Adds a right-hand gap of `offset` pixels after every item of the RecyclerView, leaving the other
 * three sides at zero.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ThumbnailListDecoration(val offset : Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, offset, 0)
    }
}
