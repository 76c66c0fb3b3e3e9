/*
 * Holds the views of a sort-bar cell with an icon and a label, and repaints them from a JSON item.
 * Construction finds the container, icon and text views and gives them fixed pixel sizes from
 * DpConstants. updateView then picks one of two icon URLs and one of two text colours from the
 * item's selected flag. The adapter builds this holder for every item that is not a SortBean, and
 * calls updateView only when that item is a JSONObject.
 */
package com.alibaba.wireless.aisearch.view.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

class AICOTSortBarHighScoreViewHolder(itemView: View?) : AISearchNestListView.NestViewHolder(itemView) {
    private var llHighScoreContainer: LinearLayout? = null
    private var ivHighScoreIcon: AlibabaImageView? = null
    private var tvHighScoreText: TextView? = null
    /**
     * Fetched once per holder from ServiceManager and reused for both icon states.
     */
    private var imageService = ServiceManager.get<ImageService>(ImageService::class.java)
    fun updateView(itemData: JSONObject) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, itemData))
            return
        }
        val selected = itemData.getBoolean("selected")
        // Only an explicit true counts as selected; false or a missing value both take the
        // unselected branch.
        if (selected == true) {
            imageService.bindImage(
                ivHighScoreIcon,
                "https://gw.alicdn.com/imgextra/i4/O1CN01wHQzgT25lk7GEdCEC_!!6000000007567-2-tps-48-48.png"
            )
            if (tvHighScoreText != null) {
                tvHighScoreText!!.setTextColor(Color.parseColor("#FF5B00"))
            }
        } else {
            // Unselected state: the other icon, and black text at alpha 0x99, about 60 percent
            // opacity.
            imageService.bindImage(
                ivHighScoreIcon,
                "https://gw.alicdn.com/imgextra/i3/O1CN01ITOw4D1hQAgPQzk7u_!!6000000004271-2-tps-48-48.png"
            )
            if (tvHighScoreText != null) {
                tvHighScoreText!!.setTextColor(Color.parseColor("#99000000"))
            }
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }

    init {
        llHighScoreContainer =
            itemView?.findViewById<View>(R.id.ll_watch_high_score_container) as LinearLayout
        ivHighScoreIcon =
            itemView?.findViewById<View>(R.id.iv_watch_high_score_icon) as AlibabaImageView
        tvHighScoreText = itemView?.findViewById<View>(R.id.tv_watch_high_score_text) as TextView
        if (llHighScoreContainer != null) {
            llHighScoreContainer!!.layoutParams.height = DpConstants.getDp24()
        }
        if (tvHighScoreText != null) {
            // COMPLEX_UNIT_PX makes the DpConstants value count as raw pixels, so it is not scaled
            // again as sp.
            tvHighScoreText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
            (tvHighScoreText!!.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                DpConstants.getDp4()
        }
        if (ivHighScoreIcon != null) {
            ivHighScoreIcon!!.layoutParams.width = DpConstants.getDp16()
            ivHighScoreIcon!!.layoutParams.height = DpConstants.getDp16()
        }
    }
}
