/*
 * Renders one sort option as a title with an optional direction arrow inside a NestListView.
 * Padding and arrow geometry are fixed once at creation. Each bind picks text size, color and
 * weight from the item's selected or unselected style fields, falling back to defaults when a
 * field is empty. The arrow image is then chosen from the selection and sortType.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.mvvm.view.NestListView
import com.alibaba.wireless.util.AppUtil
import ui.dimen.SystemUtil

class ImageSortViewHolder(itemView: View?) :
    NestListView.ViewHolder(itemView) {
    private val contentLayout: LinearLayout = itemView!!.findViewById(R.id.ll_sort_content)
    val titleView: TextView = itemView!!.findViewById(R.id.tv_sort)
    val arrowView: ImageView = itemView!!.findViewById(R.id.iv_descend)

    init {
        val context = itemView!!.context
        contentLayout.setPadding(
            SystemUtil.parseSize(context, "7.5", -1), 0,
            SystemUtil.parseSize(context, "7.5", -1), 0
        )
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, "14", -1).toFloat())
        (arrowView.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = SystemUtil.parseSize(context, "3.5", -1)
            topMargin = SystemUtil.parseSize(context, "1", -1)
            width = SystemUtil.parseSize(context, "8.5", -1)
            height = SystemUtil.parseSize(context, "13", -1)
        }
    }

    fun bind(item: ImageSortBean) {
        //设置内容
        var textSize = "14"
        // These defaults apply whenever the matching style field is null or empty. textSize is a
        // string passed to SystemUtil.parseSize, like the fixed sizes in init.
        var textColor = "#666666"
        var typeface = Typeface.NORMAL

        if (item.isSelected) {
            // Example: a selected item with selectedTitleFontSize "16" and an empty
            // selectedTitleColor gets size "16" and color "#FF4000". An unstyled unselected item
            // keeps "14" and "#666666".
            textSize = if (!TextUtils.isEmpty(item.selectedTitleFontSize)) item.selectedTitleFontSize!! else textSize
            textColor = if (!TextUtils.isEmpty(item.selectedTitleColor)) item.selectedTitleColor!! else "#FF4000"
            // Only the exact string "bold" gives bold; null or any other value leaves normal
            // weight.
            typeface = if ("bold" == item.selectedTitleFontTheme) Typeface.BOLD else Typeface.NORMAL
        } else {
            textSize = if (!TextUtils.isEmpty(item.titleFontSize)) item.titleFontSize!! else textSize
            textColor = if (!TextUtils.isEmpty(item.titleColor)) item.titleColor!! else "#666666"
            typeface = if ("bold" == item.titleFontTheme) Typeface.BOLD else Typeface.NORMAL
        }

        titleView?.let {
            it.text = item.title ?: ""
            // Sizes here are parsed against the application context, not itemView's context as in
            // init.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(AppUtil.getApplication(), textSize, -1).toFloat())
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            it.setTextColor(Color.parseColor(textColor))
            it.setTypeface(null, typeface)
        }

        arrowView?.let {
            // Only switchable items show the arrow. A selected item gets the down icon for
            // sortType "desc" and the up icon for any other value, while an unselected item gets
            // the neutral icon.
            if (item.isCanSwitchTrend) {
                it.visibility = View.VISIBLE
                if(item.isSelected){
                    if("desc" == item.sortType){
                        it.setImageResource(R.drawable.icon_price_select_down)
                    }else{
                        it.setImageResource(R.drawable.icon_price_select_up)
                    }
                }else{
                    it.setImageResource(R.drawable.icon_price_unselect)
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
