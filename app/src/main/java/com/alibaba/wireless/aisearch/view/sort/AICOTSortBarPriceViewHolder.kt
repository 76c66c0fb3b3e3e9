/*
 * Holds the title and direction icon of a price sort cell and repaints them from a SortBean.
 * Construction finds both views, gets the image service and sizes the views in pixels from
 * DpConstants. updateView sets the title, then picks the text colour from selected and one of
 * three icon URLs from selected and descendOrder. The adapter creates this holder only for
 * SortBeans whose sortType is "price".
 */
package com.alibaba.wireless.aisearch.view.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

class AICOTSortBarPriceViewHolder(itemView: View?) : AISearchNestListView.NestViewHolder(itemView) {
    private var title: TextView? = null
    private var priceIcon: AlibabaImageView? = null
    private val imageService: ImageService
    fun updateView(item: SortBean) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, item))
            return
        }
        // The adapter sets the same tag again after binding, so a click listener that reads the
        // tag sees this SortBean.
        itemView.tag = item
        val text = item.title
        // A null title leaves whatever text the reused view already shows.
        if (title != null && text != null) {
            title!!.text = text
        }
        if (item.selected) {
            if (title != null) {
                title!!.setTextColor(Color.parseColor("#FF5B00"))
            }
            // A selected cell shows the sort direction: descendOrder true picks the first icon and
            // false picks the second.
            if (item.descendOrder) {
                imageService.bindImage(
                    priceIcon,
                    "https://gw.alicdn.com/imgextra/i1/O1CN01RbLtv41yThBL8nETX_!!6000000006580-2-tps-48-48.png"
                )
            } else {
                imageService.bindImage(
                    priceIcon,
                    "https://gw.alicdn.com/imgextra/i3/O1CN01MseI3i1uwJT0Uh9m4_!!6000000006101-2-tps-48-48.png"
                )
            }
        } else {
            // An unselected cell ignores descendOrder and always shows one shared icon.
            if (title != null) {
                title!!.setTextColor(Color.parseColor("#99000000"))
            }
            imageService.bindImage(
                priceIcon,
                "https://gw.alicdn.com/imgextra/i2/O1CN01v3rKct1fa82uqC45A_!!6000000004022-2-tps-48-48.png"
            )
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }

    init {
        title = itemView?.findViewById<View>(R.id.tv_ai_sort_title) as TextView
        priceIcon = itemView?.findViewById<View>(R.id.iv_ai_sort_price_icon) as AlibabaImageView
        imageService = ServiceManager.get(ImageService::class.java)
        if (title != null) {
            // Sizes are raw pixels from DpConstants, so the text size uses COMPLEX_UNIT_PX.
            title!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.getDp13())
        }
        // Square icon with a left margin that separates it from the title; the margin cast needs
        // the parent to supply MarginLayoutParams.
        if (priceIcon != null) {
            priceIcon!!.layoutParams.width = DpConstants.getDp16()
            priceIcon!!.layoutParams.height = DpConstants.getDp16()
            (priceIcon!!.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.getDp2()
        }
    }
}
