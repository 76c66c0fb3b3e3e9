/*
 * Binds one TabItemBean to a plain tab item: its title, and a text colour chosen from the selected
 * flag, the light flag and an optional header TabForeground. init looks up the text view and fixes
 * its padding and text size once, so updateView only sets the text and colour.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import app.header.TabForeground
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamic.property.ScreenTool

class QuickTabViewHolder(itemView: View?) : SearchNestListView.NestViewHolder(itemView) {
    private var tvTab: TextView? = null
    private val sixTopx: Int
    fun updateView(item: TabItemBean, isLight: Boolean, foreground: TabForeground? = null) {
        tvTab?.text = item.title
        if (item.selected) {
            // In the dark theme, selected and unselected tabs both get #FFFFFF, so only a
            // foreground can tell them apart by colour.
            tvTab?.setTextColor(Color.parseColor(if (isLight) "#FF5B00" else "#FFFFFF"))
        } else {
            tvTab?.setTextColor(Color.parseColor(if (isLight) "#666666" else "#FFFFFF"))
        }
        // A header theme foreground overrides these: the selected tab takes its indicator colour,
        // the others its text colour when it has one.
        if (foreground != null) {
            if (item.selected) {
                tvTab?.setTextColor(foreground.indicatorColor)
            } else {
                // Without a textColor, an unselected tab keeps the light or dark colour set above.
                foreground.textColor?.let { tvTab?.setTextColor(it) }
            }
        }
    }

    init {
        tvTab = itemView?.findViewById<View>(R.id.tv_tab) as TextView
        sixTopx = ScreenTool.getPx(AppUtil.getApplication() as Context?, "6", -1)
        itemView?.setPadding(sixTopx, 0, sixTopx, 0)
        tvTab?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "14", -1).toFloat()
        )
    }
}
