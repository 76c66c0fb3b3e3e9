/*
 * Binds one dissatisfaction category: a title plus a nested RecyclerView of its options. Option
 * taps are forwarded by passing childClick into each new AIDissatisfiedOptionChildAdapter; the
 * holder keeps no selection state of its own.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean
import com.alibaba.wireless.aisearch.model.AiDissatisfiedOutBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import utils.RecyclerViewUtils

class AIDissatisfiedViewHolder(
    context: Context,
    parent: ViewGroup,
    layout: Int,
    private val childClick: (childData: AiDissatisfiedBean) -> Unit
) : ViewHolder(context, layout, parent){

    private val titleTextView: TextView = getView(R.id.dissatisfied_title_tv)
    private val optionRecyclerView: RecyclerView = getView(R.id.dissatisfied_option_recyclerview)

    init {
        // The cast requires the option list's parent to be a LinearLayout. The title's left
        // padding matches the list's left margin, so the two line up.
        DpConstants.run {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize().toFloat())
            val margin = contentMargin()
            titleTextView.setPadding(margin,0,0,0)
            (optionRecyclerView.layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = margin
                rightMargin = itemSpacing()
                topMargin = margin
            }
        }
    }

    fun bindData(data: AiDissatisfiedOutBean) {
        titleTextView.text = data.title
        val options: List<AiDissatisfiedBean>? = data.optionsList
        with(optionRecyclerView){
            // Only a non-empty ArrayList is bound; null, empty or any other List type resets the
            // nested list and returns early.
            if (options.isNullOrEmpty() || options !is ArrayList){
                RecyclerViewUtils.reset(this)
                return
            }
            // A new adapter is built on every bind instead of updating the existing one.
            RecyclerViewUtils.prepare(this)
            RecyclerViewUtils.bind(
                this,
                AIDissatisfiedOptionChildAdapter(options, childClick),
                2
            )
        }
    }
}
