/*
 * Renders the price sort tab: a title plus a small direction icon. Init gets the ImageService from
 * ServiceManager once per holder and sizes the title text and the icon in pixels. updateView tags
 * the view with its SortBean, then picks the title color and one of three icon images. An
 * unselected tab always gets the same image, while a selected tab picks between two images by
 * descendOrder.
 */
package com.alibaba.wireless.aisearch.view.cot.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView

/**
 * 价格
 */
class AICOTSortBarPriceViewHolder(itemView: View?) :
    SearchNestListView.NestViewHolder(itemView) {
    private val title: TextView = itemView?.findViewById(R.id.tv_ai_sort_title) as TextView
    private val priceIcon: AlibabaImageView =
        itemView?.findViewById(R.id.iv_ai_sort_price_icon) as AlibabaImageView
    private val imageService: ImageService

    init {
        // The cast fails at construction if ServiceManager returns null for ImageService.
        imageService = ServiceManager.get(ImageService::class.java) as ImageService
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
        priceIcon.layoutParams.width = DpConstants.dp16
        priceIcon.layoutParams.height = DpConstants.dp16
        (priceIcon.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.dp2
    }

    fun updateView(item: SortBean) {
        // Keeping the bean on the view lets code holding only the View read back which sort item
        // it shows.
        itemView.tag = item
        // A null title leaves whatever text the view already displays.
        item.title?.let {
            title.text = it
        }
        if (item.selected) {
            title.setTextColor(Color.parseColor("#FF5B00"))
            // descendOrder is consulted only for the selected tab; unselected tabs ignore it.
            if (item.descendOrder) {
                imageService.bindImage(
                    priceIcon,
                    "https://images.example/imgextra/i1/O1CN01RbLtv41yThBL8nETX_!!6000000006580-2-tps-48-48.png"
                )
            } else {
                imageService.bindImage(
                    priceIcon,
                    "https://images.example/imgextra/i3/O1CN01MseI3i1uwJT0Uh9m4_!!6000000006101-2-tps-48-48.png"
                )
            }
        } else {
            // This is an ARGB string, so the 0x99 alpha renders the unselected title as
            // translucent black.
            title.setTextColor(Color.parseColor("#99000000"))
            imageService.bindImage(
                priceIcon,
                "https://images.example/imgextra/i2/O1CN01v3rKct1fa82uqC45A_!!6000000004022-2-tps-48-48.png"
            )
        }
    }
}
