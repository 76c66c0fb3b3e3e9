/*
 * Inflates the tag layout into this view and restyles it from a choice model: the model's scorer
 * text is shown, and the text color and container background switch between a selected and an
 * unselected look. Selection is read from a string field rather than a boolean.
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

class AIPreferenceTagItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewGroup: View? = null
    private var tvName: TextView? = null
    private var container: FrameLayout? = null

    init {
        viewGroup = LayoutInflater.from(context).inflate(R.layout.ai_preference_panel_tag_item, this)
        // The non-null casts make construction fail if the inflated layout lacks either id.
        container = viewGroup?.findViewById<View>(R.id.ai_preference_tag_item_container) as FrameLayout
        tvName = viewGroup?.findViewById<View>(R.id.ai_preference_tag_item_tv) as TextView
    }

    fun updateData(model: AISearchPreferencePanelChoiceItemModel) {
        tvName?.text = model.scorerText
        // Only the exact string "true" selects. A null value, "True" or "1" all get the unselected
        // styling.
        if (model.selected == "true") {
            tvName?.setTextColor(Color.parseColor("#FF4000"))
            container?.background = context.getDrawable(R.drawable.ai_preference_tag_item_selected_bg)
        } else {
            // The color value has an alpha prefix, so this is a semi-transparent black.
            tvName?.setTextColor(Color.parseColor("#99000000"))
            container?.background = context.getDrawable(R.drawable.ai_preference_tag_item_unselected_bg)
        }
    }

}
