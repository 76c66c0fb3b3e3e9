/*
 * Renders a plain text sort tab. Init fixes the text size in pixels. updateView stores the
 * SortBean in the view's tag, sets the title only when it is non-null, and colors it by the
 * selected flag, using the same two colors as the price tab.
 */
package com.alibaba.wireless.aisearch.view.cot.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView

/**
 * 普通文本tab通用样式
 */
class AICOTSortBarTextViewHolder(itemView: View?) :
    SearchNestListView.NestViewHolder(itemView) {
    private val title: TextView = itemView?.findViewById(R.id.tv_ai_sort_title) as TextView

    init {
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
    }

    fun updateView(item: SortBean) {
        itemView.tag = item
        // When the title is null, the previously shown text stays unchanged.
        item.title?.let {
            title.text = it
        }
        if (item.selected) {
            title.setTextColor(Color.parseColor("#FF5B00"))
        } else {
            title.setTextColor(Color.parseColor("#99000000"))
        }
    }
}
