/*
 * Binds rows of a scrolling marquee to the items of one central-control model, fetching rows
 * through the base adapter and inflating the left-area layout into DescriptionRowViewHolder
 * instances. bindData wraps the marquee's running index onto the item list, and hasMoreItem tells
 * the base class whether there is anything to scroll.
 */
package com.alibaba.wireless.home.component.centralcontrol.description

import android.view.View
import com.alibaba.wireless.R
import com.alibaba.wireless.home.component.centralcontrol.marquee.BaseMarqueeAdapter
import com.alibaba.wireless.home.component.centralcontrol.marquee.IRowViewHolder
import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo

class DescriptionMarqueeAdapter : BaseMarqueeAdapter<CentralControlDo.Item>() {
    override fun getLayoutId(): Int {
        return R.layout.central_control_left_area
    }

    override fun getRowViewHolder(rootView: View): IRowViewHolder<CentralControlDo.Item> {
        return DescriptionRowViewHolder(rootView)
    }

    override fun bindData(index: Int, rowViewHolder: IRowViewHolder<CentralControlDo.Item>?) {
        val data = mData?.items
        if (data == null || data.size == 0) {
            return
        }
        // The index keeps growing while the marquee scrolls, so it wraps with modulo; with 3
        // items, index 4 shows item 1. An empty or null list returns early above, so the division
        // never sees zero.
        val item = data[index % data.size]
        rowViewHolder?.bindData(item, item.trackInfo, mData.trackInfo?.spmd, mData?.targetUrl, mIsDoubleColumn)
    }

    override fun hasMoreItem(): Boolean {
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 1: a single item or
        // a null list means no scrolling.
        return mData?.items?.size ?: 0 > 1
    }
}
