package com.alibaba.wireless.detail_ng.components.nestedview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.view.BelvoZa

/**
 * The detail page's list: the cyber list view, plus the check the nested scroll layout makes
 * before it takes a scroll over.
 */
open class LRecyclerView(
    cyberNodeId: String,
    context: Context,
    cyberContext: CyberContext
) : BelvoZa(cyberNodeId, context, cyberContext) {

    /**
     * True when the list is (nearly) at its end: the last item is visible, or the laid-out items
     * below the last visible one are together shorter than COMPENSATE_OFFSET pixels. False with
     * no linear layout manager or no visible item.
     */
    val isUseVerticalCompensate: Boolean
        get() {
            val manager = layoutManager as? LinearLayoutManager ?: return false
            val lastVisible = manager.findLastVisibleItemPosition()
            if (lastVisible < 0) {
                return false
            }
            val lastIndex = (adapter?.itemCount ?: 0) - 1
            var below = 0
            var position = lastIndex
            while (position > lastVisible) {
                below += manager.findViewByPosition(position)?.height ?: 0
                position--
            }
            return lastVisible == lastIndex || below < COMPENSATE_OFFSET
        }

    companion object {
        const val COMPENSATE_OFFSET = 50
    }
}
