/*
 * Shows one preference group as a title plus an optional list of selectable child options. The
 * init block looks up both views once and applies pixel text size, padding and margins from
 * DpConstants. updateData then sets the title and either hides the list or attaches a new
 * AIMorePreferenceOptionChildAdapter. That adapter gets the children, the caller's selection
 * states, this holder's position and the click callback. The state list is handed through as is,
 * so the caller keeps the selection data.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceTitleBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.search.widget.extensions.visible

class AIMorePreferenceOptionsViewHolder(
    context: Context,
    parent: ViewGroup,
    layoutId: Int,
) : ViewHolder(context, parent, layoutId) {
    private val tvTitle: TextView
    private val recyclerView: RecyclerView
    init {
        tvTitle = getView<View>(R.id.more_preference_title_tv) as TextView
        recyclerView = getView<View>(R.id.preference_option_recyclerview) as RecyclerView
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
        val dp12 = DpConstants.dp12
        tvTitle.setPadding(dp12, dp12, 0, 0)
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout, or
        // construction throws ClassCastException. The margins are changed in place, which works
        // because this runs before the view is first laid out.
        val layoutParams = recyclerView.layoutParams as LinearLayout.LayoutParams
        layoutParams.leftMargin = dp12
        layoutParams.rightMargin = DpConstants.dp6
        layoutParams.topMargin = dp12
        layoutParams.bottomMargin = DpConstants.dp4
    }

    /**
     * childStateList is not read here, only passed to the child adapter, so its size and order
     * must match the caller's expectations for children.
     */
    fun updateData(
        item: AIPreferenceTitleBean,
        childStateList:ArrayList<Boolean>,
        childClick: OnPreferenceChildClick
    ) {
        tvTitle.text = item.title
        val children = item.children
        // 子项需为非空的ArrayList才展示选项列表
        if(children.isNullOrEmpty() || children !is ArrayList){
            recyclerView.gone()
        }else{
            recyclerView.visible()
            // A fresh adapter is built on every bind. The position captured here is the one
            // current at bind time and is what child clicks report back.
            recyclerView.init(AIMorePreferenceOptionChildAdapter(
                children,
                childStateList,
                adapterPosition,
                false,
                childClick = childClick
            ),3)
        }
    }
}
