/*
 * A LinearLayoutManager that lays out extra space equal to whole pages beyond the viewport at both
 * ends. It keeps the RecyclerView it is attached to and measures a page from it. When detached, it
 * falls back to the default extra space. visiblePages sets the page count; it starts at 1, and
 * resetVisiblePages only sets it back to 1.
 */
package com.alibaba.wireless.newdetailv3.feature

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

internal class NewDPagerLayoutManager(context: Context) :
    LinearLayoutManager(context) {

    private var recyclerView: RecyclerView? = null
    private var visiblePages = 1

    fun resetVisiblePages() {
        visiblePages = 1
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    // Reserve whole pages of extra layout space on both sides.
    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // recyclerView is null before onAttachedToWindow and after onDetachedFromWindow, and then
        // the superclass computes the space.
        val view = recyclerView ?: return super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        val pageSize = view.getPagerSize()
        // Example: a vertical list 2000 px high with 100 px top and bottom padding has a page of
        // 1800 px, so 1800 px is added before and after. max keeps at least one page.
        extraLayoutSpace[0] = pageSize * max(1, visiblePages)
        extraLayoutSpace[1] = extraLayoutSpace[0]
    }

    private fun RecyclerView.getPagerSize(): Int {
        // orientation here is this layout manager's, so the page is measured along the scroll axis
        // minus padding on both sides.
        return if (orientation == HORIZONTAL) {
            width - paddingLeft - paddingRight
        } else {
            height - paddingTop - paddingBottom
        }
    }
}
