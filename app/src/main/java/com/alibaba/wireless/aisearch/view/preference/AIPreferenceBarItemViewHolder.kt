/*
 * Shows one preference tag chip in the preference bar. The init block fixes the chip's height,
 * right margin and horizontal text padding from DpConstants once, and bind is then called per item
 * to set the label and switch the background and text colour on the item's selected flag.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIPreferenceBarItemViewHolder(
    @JvmField
    val context: Context,
    layoutId: Int,
    parent: ViewGroup,
) : ViewHolder(context, layoutId, parent) {
    @JvmField
    val container: FrameLayout? = getView(R.id.ai_preference_tag_item_container) as FrameLayout?
    @JvmField
    val tagText: TextView? = getView(R.id.ai_preference_tag_item_tv) as TextView?

    fun bind(itemData: AISearchPreferencePanelChoiceItemModel) {
        tagText?.text = itemData.scorerText
        // Only the exact, case-sensitive string "true" counts as selected, so "TRUE", "false" or
        // any other value shows the unselected style.
        val selected = itemData.selected == "true"
        val selectBg = if (selected) {
            context.getDrawable(R.drawable.ai_preference_tag_item_selected_bg)
        } else {
            context.getDrawable(R.drawable.ai_preference_tag_item_unselected_bg)
        }
        // The text colour follows the same selected flag as the background, so the label and chip
        // always switch style together.
        tagText?.setTextColor(if (selected) Color.parseColor("#FF4000") else Color.parseColor("#99000000"))
        container?.background = selectBg
    }

    /**
     * This block runs after the getView initializers above because Kotlin runs initializers in
     * source order; the !! calls throw if either view is missing from the layout.
     */
    init {
        container!!.layoutParams.height = DpConstants.itemHeight()
        (container.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.itemRightMargin()
        tagText!!.setPadding(
            DpConstants.itemHorizontalPadding(),
            0,
            DpConstants.itemHorizontalPadding(),
            0,
        )
    }
}
