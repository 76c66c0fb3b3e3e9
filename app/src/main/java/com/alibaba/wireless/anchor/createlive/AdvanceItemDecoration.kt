package com.alibaba.wireless.anchor.createlive

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing of the advance page's two-column goods grid. */
class AdvanceItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (view.resources.displayMetrics.density * 4).toInt()
        outRect.set(space, space, space, space)
    }
}
