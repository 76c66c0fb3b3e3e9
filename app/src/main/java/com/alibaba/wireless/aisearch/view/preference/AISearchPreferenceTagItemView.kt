/*
 * Renders one preference choice as a tag inside this frame. The constructor inflates the tag
 * layout and keeps its container and label. updateData then fills the label from scorerText and
 * switches the text colour and background between a selected and an unselected look.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel

class AISearchPreferenceTagItemView : FrameLayout {
    private var viewGroup: View? = null
    private var container: FrameLayout? = null
    private var tvName: TextView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Passing this as the root attaches the inflated layout to this frame and returns the
        // frame, so the lookups below search its children.
        viewGroup =
            LayoutInflater.from(context).inflate(R.layout.ai_search_preference_panel_tag_item, this)
        container =
            viewGroup?.findViewById<View>(R.id.ai_preference_tag_item_container) as FrameLayout
        tvName =
            viewGroup?.findViewById<View>(R.id.ai_preference_tag_item_tv) as TextView
    }

    fun updateData(itemData: AISearchPreferencePanelChoiceItemModel) {
        tvName?.text = itemData.scorerText
        // Only the exact string "true" selects. Null or any other value, such as "TRUE", gets the
        // unselected look.
        if (itemData.selected == "true") {
            tvName?.setTextColor(Color.parseColor("#FF4000"))
            container?.background =
                context.getDrawable(R.drawable.ai_search_preference_tag_item_selected_bg)

        } else {
            tvName?.setTextColor(Color.parseColor("#99000000"))
            container?.background =
                context.getDrawable(R.drawable.ai_search_preference_tag_item_unselected_bg)

        }
    }
}
