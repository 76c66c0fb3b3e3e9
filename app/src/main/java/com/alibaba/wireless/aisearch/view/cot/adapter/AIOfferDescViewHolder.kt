/*
 * Binds one preference option row. The init block looks up the check icon and the description
 * text, then resizes and re-margins them in pixels taken from DpConstants. updateData later fills
 * in the text and picks the selected or unselected icon from the bean.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIOfferDescViewHolder constructor(private val context: Context, parent: ViewGroup, layoutId: Int) :
    ViewHolder(context, parent, layoutId) {
    private var ivSelect: ImageView? = null
    private var tvDesc: TextView? = null

    init {
        ivSelect = getView(R.id.iv_desc_selected) as ImageView?
        tvDesc = getView(R.id.text_offer_desc) as TextView?

        val dp2 = DpConstants.dp2_5
        val dp15 = DpConstants.dp15
        // The safe cast gives null when the parent is not a LinearLayout, and the resizing below
        // is then skipped; the params object is changed in place.
        val iconLayoutParams = ivSelect?.layoutParams as? LinearLayout.LayoutParams
        iconLayoutParams?.setMargins(dp2, dp2, dp2, dp2)
        iconLayoutParams?.width = dp15
        iconLayoutParams?.height = dp15

        val layoutParams = tvDesc?.layoutParams as? LinearLayout.LayoutParams
        layoutParams?.leftMargin = DpConstants.dp3
        layoutParams?.rightMargin = DpConstants.dp4
        // COMPLEX_UNIT_PX treats the DpConstants value as a pixel count, the same way the margins
        // above use it.
        tvDesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
    }

    fun getContext(): Context {
        return context
    }

    fun updateData(item: AIPreferenceBean) {
        val text = item.text
        // A null text clears whatever the recycled view showed before.
        if (text != null) {
            tvDesc?.text = text
        } else {
            tvDesc?.text = ""
        }
        // Both branches set an image, so a recycled row never keeps the previous item's selection
        // state.
        if (item.isSelected) {
            ivSelect?.setImageResource(R.drawable.ai_search_cot_right_icon)
        } else {
            ivSelect?.setImageResource(R.drawable.ai_search_cot_right_icon_unselect)
        }
    }
}
