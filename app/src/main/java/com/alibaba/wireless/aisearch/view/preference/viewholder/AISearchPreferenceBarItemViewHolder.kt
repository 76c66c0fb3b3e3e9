/*
 * Holds one preference choice as a bar tag in a list. Construction sizes the tag container and
 * label from DpConstants once. updateSelection, called on each bind, sets the label from
 * scorerText and picks the selected or unselected colour and background.
 */
package com.alibaba.wireless.aisearch.view.preference.viewholder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AISearchPreferenceBarItemViewHolder(
    val context: Context,
    layoutRes: Int,
    parent: ViewGroup
) : ViewHolder(
    context, layoutRes, parent
) {
    val container = getView(R.id.ai_preference_tag_item_container) as FrameLayout
    val tvName = getView(R.id.ai_preference_tag_item_tv) as TextView

    init {
        // The existing layout params are edited in place. The margin cast needs the container's
        // params to carry margins.
        container.layoutParams.height = DpConstants.tagItemHeight()
        (container.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.tagItemSpacing()
        tvName.setPadding(DpConstants.tagItemPadding(), 0, DpConstants.tagItemPadding(), 0)
    }

    fun updateSelection(itemData: AISearchPreferencePanelChoiceItemModel) {
        tvName.text = itemData.scorerText
        // Only the exact string "true" selects, and null or any other value gets the unselected
        // look. Either branch sets colour and background, so a recycled holder is fully reset.
        if (itemData.selected == "true") {
            tvName.setTextColor(Color.parseColor("#FF4000"))
            container.background =
                context.getDrawable(R.drawable.ai_search_preference_tag_item_selected_bg)

        } else {
            tvName.setTextColor(Color.parseColor("#99000000"))
            container.background =
                context.getDrawable(R.drawable.ai_search_preference_tag_item_unselected_bg)
        }
    }
}
