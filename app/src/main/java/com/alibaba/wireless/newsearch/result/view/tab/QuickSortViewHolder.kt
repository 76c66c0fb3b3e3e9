/*
 * Binds one SortBean to a sort item in the quick tab bar: a title, an optional price-direction
 * icon and an optional expand arrow. The init block looks up the three views and sets their sizes
 * and paddings once from ScreenTool pixel values. After that, updateView only changes visibility,
 * images, colours, text, width and padding each time the adapter rebinds the holder.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.util.AppUtil
import com.taobao.android.dinamic.property.ScreenTool

class QuickSortViewHolder(itemView: View?) : SearchNestListView.NestViewHolder(itemView) {
    private var tvTab: TextView? = null
    private var ivDescend: ImageView? = null
    private var ivExpand: ImageView? = null
    private val sixTopx: Int
    fun updateView(item: SortBean, isLight: Boolean) {
        itemView.tag = item
        // Set only when the bean has sub-items. It shows the arrow and also feeds the fixed-width
        // rule below.
        var expand = false
        if (item.items.isNullOrEmpty()) {
            ivExpand?.visibility = View.GONE;
        } else {
            expand = true
            ivExpand?.visibility = View.VISIBLE
            // The arrow image depends on two flags, for four images in all: selected picks the
            // drawable ending in _orange or the plain one, and isExpand picks up or down.
            if (item.selected) {
                if (item.isExpand) {
                    ivExpand?.setImageResource(R.drawable.ns_icon_arrow_up_orange)
                } else {
                    ivExpand?.setImageResource(R.drawable.ns_icon_arrow_down_orange)
                }
            } else {
                if (item.isExpand) {
                    ivExpand?.setImageResource(R.drawable.ns_icon_arrow_up)
                } else {
                    ivExpand?.setImageResource(R.drawable.ns_icon_arrow_down)
                }
            }
        }

        // A selected sort shows the title of its selected sub-item instead. If several sub-items
        // are selected, the last one in the list wins, and its sortType alone decides the price
        // icon.
        var title = item.title
        ivDescend?.visibility = View.GONE
        if (item.selected) {
            tvTab?.setTextColor(Color.parseColor("#FF5B00"))
            if (null != item.items) {
                for (it in item.items!!) {
                    if (it.selected) {
                        title = it.title
                        // Only a price sub-item shows the direction icon: descendOrder true picks
                        // the down image and false picks the up image.
                        if ("price".equals(it.sortType)) {
                            ivDescend?.visibility = View.VISIBLE
                            if (it.descendOrder) {
                                ivDescend?.setImageResource(R.drawable.ns_icon_sort_price_down)
                            } else {
                                ivDescend?.setImageResource(R.drawable.ns_icon_sort_price_up)
                            }
                        } else {
                            ivDescend?.visibility = View.GONE
                        }
                    }
                }
            }
        } else {
            if (isLight) {
                tvTab?.setTextColor(Color.parseColor("#666666"))
            } else {
                tvTab?.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
        tvTab?.text = title

        // For example, a title of length 2 with sub-items gets the ScreenTool width for "56" and
        // keeps only left padding. A title of length 3, or one without sub-items, goes back to
        // wrap_content with padding on both sides.
        if (title != null && title!!.length == 2 && expand) { // 两个字且带展开图标的标题使用固定宽度
            itemView.layoutParams.width =
                ScreenTool.getPx(AppUtil.getApplication() as Context?, "56", -1)
            itemView.setPadding(sixTopx, 0, 0, 0)
        } else {
            itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            itemView.setPadding(sixTopx, 0, sixTopx, 0)
        }
    }

    init {
        tvTab = itemView?.findViewById<View>(R.id.tv_tab) as TextView
        ivDescend = itemView?.findViewById<View>(R.id.iv_descend) as ImageView
        ivExpand = itemView?.findViewById<View>(R.id.iv_expand) as ImageView
        // Kept as a field because updateView reuses it for paddings, and twice its value sizes the
        // expand arrow.
        sixTopx = ScreenTool.getPx(AppUtil.getApplication() as Context?, "6", -1)
        itemView?.setPadding(sixTopx, 0, sixTopx, 0)
        tvTab?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "14", -1).toFloat()
        )
        // The leftMargin casts below require these icons' layout params to be
        // LinearLayout.LayoutParams.
        ivExpand?.layoutParams?.width = sixTopx * 2
        ivExpand?.layoutParams?.height = sixTopx * 2
        (ivExpand?.layoutParams as LinearLayout.LayoutParams).leftMargin =
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "4", -1)
        ivDescend?.layoutParams?.width =
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "3", -1)
        ivDescend?.layoutParams?.height =
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "10", -1)
        (ivDescend?.layoutParams as LinearLayout.LayoutParams).leftMargin =
            ScreenTool.getPx(AppUtil.getApplication() as Context?, "2", -1)
    }
}
