/*
 * Holds the title of a plain sort cell. Construction finds the text view and sets its size in
 * pixels, and updateView copies a SortBean's title and colours it orange when selected and
 * translucent black otherwise.
 */
package com.alibaba.wireless.aisearch.view.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

class AICOTSortBarTextViewHolder(itemView: View?) : AISearchNestListView.NestViewHolder(itemView) {
    private var title: TextView? = null
    fun updateView(item: SortBean) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, item))
            return
        }
        // The adapter sets the tag again after binding, so both hold the same SortBean.
        itemView.tag = item
        val text = item.title
        // A null title keeps the text left from the previous bind.
        if (title != null && text != null) {
            title!!.text = text
        }
        // Both branches set a colour, so a reused view never keeps the other state's colour.
        if (item.selected) {
            if (title != null) {
                title!!.setTextColor(Color.parseColor("#FF5B00"))
            }
        } else {
            if (title != null) {
                title!!.setTextColor(Color.parseColor("#99000000"))
            }
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }

    init {
        title = itemView?.findViewById<View>(R.id.tv_ai_sort_title) as TextView
        if (title != null) {
            title!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
        }
    }
}
