/*
 * Binds one dissatisfaction option cell in a grid. Construction sets its margins, height and text
 * size from DpConstants. bindOption then chooses the selected or normal background and text color
 * from isSelected and sets the title.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIDissatisfiedOptionChildViewHolder(
    context: Context,
    layout: Int,
    parent: ViewGroup,
) : ViewHolder(context, layout, parent) {

    private val optionTextView: TextView = getView(R.id.dissatisfied_option_tv)
    private val selectedBackgroundRes: Int = R.drawable.ai_more_preference_option_item_bg_selected
    private val normalBackgroundRes: Int = R.drawable.ai_more_preference_option_item_bg

    /**
     * The cast requires the option TextView to be the item root placed by a GridLayoutManager;
     * other layout params make it throw.
     */
    init {
        (optionTextView.layoutParams as GridLayoutManager.LayoutParams).apply {
            val dpConstants = DpConstants
            // Only the right and bottom margins are set, so they act as the gaps between columns
            // and between rows.
            rightMargin = dpConstants.itemSpacing()
            bottomMargin = dpConstants.rowSpacing()
            height = dpConstants.optionHeight()
        }
        optionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.optionTextSize())
    }

    fun bindOption(dissatisfiedData: AiDissatisfiedBean) {
        // Both branches set background and color, so a recycled holder never keeps the previous
        // option's look.
        if (dissatisfiedData.isSelected) {
            optionTextView.setBackgroundResource(selectedBackgroundRes)
            optionTextView.setTextColor(Color.parseColor("#FF5B00"))
        } else {
            optionTextView.setBackgroundResource(normalBackgroundRes)
            optionTextView.setTextColor(Color.parseColor("#212121"))
        }
        optionTextView.text = dissatisfiedData.title
    }
}
