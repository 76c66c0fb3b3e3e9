/*
 * Binds one preference entry into a recycled row, sizing its icon and label at construction, and
 * on tap passes the row's adapterPosition and the last bound item to the optional listener.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIPreferenceListViewHolder(val context: Context, parent: ViewGroup, layoutId: Int, val mOnItemClickListener: ((Int, AIPreferenceBean) -> Unit)? = null) : ViewHolder(context, parent, layoutId), View.OnClickListener {
    private var ivSelect: ImageView? = null
    private var tvDesc: TextView? = null
    /**
     * Set only by updateData, so a tap before the first bind would read an uninitialized lateinit
     * and throw.
     */
    private lateinit var itemData: AIPreferenceBean

    init {
        ivSelect = getView(R.id.iv_dimension_selected) as ImageView?
        tvDesc = getView(R.id.text_dimension_title) as TextView?
        itemView.setOnClickListener(this)
        // Safe casts mean a row whose layout params are missing or of another type keeps its
        // inflated margins and sizes unchanged.
        val lp = itemView.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.rightMargin = DpConstants.dp6
        val wAndH = DpConstants.dp12
        val ivSelectLP = ivSelect?.layoutParams as? LinearLayout.LayoutParams
        ivSelectLP?.width = wAndH
        ivSelectLP?.height = wAndH
        val tvDescLP = tvDesc?.layoutParams as? LinearLayout.LayoutParams
        tvDescLP?.leftMargin = DpConstants.dp4
        // The DpConstants value is applied as raw pixels, with no further density scaling.
        tvDesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp14.toFloat())
    }

    fun updateData(item: AIPreferenceBean) {
        itemData = item
        tvDesc?.let {
            // Null text clears the previous text, so a recycled holder does not show an earlier
            // item's label.
            it.text = item.text
        }
    }

    override fun onClick(v: View?) {
        // With no listener supplied, taps are ignored.
        mOnItemClickListener?.invoke(adapterPosition, itemData)
    }
}
