/*
 * Fills the popup grid with one cell per tab in list, each showing an icon and a title at a fixed
 * width. Tapping a cell finds the tab with the same title in the pager's adapter, selects it and
 * reports a click with the tab converted to JSON. The popup is then dismissed whether or not a
 * match was found.
 */
package com.alibaba.wireless.categoryplus.cyberv2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.categoryplus.component.CategoryTabItem
import com.alibaba.wireless.cybertron.model.CTTabDO
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter

class PopWindowAdapter(private val list: List<CTTabDO>, private val pager: CategoryTabPager, private val itemWidth: Float) : AliRecyclerAdapter() {
    override fun getDataItemCount(): Int {
        return list.size
    }

    override fun onCreateItemViewHolder(group: ViewGroup, i: Int): AliRecyclerAdapter.AliViewHolder {
        val itemView = LayoutInflater.from(pager.getContext()).inflate(R.layout.category_pop_item, group, false)
        return PopWindowViewHolder(itemView)
    }

    override fun onBindItemViewHolder(aliViewHolder: AliRecyclerAdapter.AliViewHolder, i: Int) {
        val cttdo: CTTabDO = list[i]
        if (aliViewHolder is PopWindowViewHolder) {
            val tUrlImageView = aliViewHolder.imageView
            tUrlImageView?.setImageUrl(cttdo.iconImageUrl)
            val textView = aliViewHolder.textView
            textView?.setText(cttdo.title)
            val wrapper = aliViewHolder.wrapper
            wrapper?.setOnClickListener {v:View? -> onPopItemClick(
                cttdo!!,
                this.pager,
                v
            )
            }
            // The width is set on every bind so each of the 5 columns spans itemWidth.
            aliViewHolder.itemView.getLayoutParams().width = itemWidth!!.toInt()
        }
    }

    companion object {
        private fun onPopItemClick(cttdo: CTTabDO, pager: CategoryTabPager, v: View?) {
            val title = cttdo.title
            // Tabs are matched by title rather than index, because the popup list leaves out "推荐".
            // For example, if that tab is first in the pager, popup index 0 corresponds to pager
            // index 1. Only the first matching title is selected.
            for (i in 0 until pager.tabAdapter.tabs.size) {
                val tabDO: CategoryTabItem = pager.tabAdapter.tabs[i]
                if (tabDO.title != title) {
                    continue
                }
                pager.selectTabByPosition(i)
                val json: Any = JSON.toJSON(cttdo)
                ClickHelper.clickComponent("serviceClick", json as JSONObject)
                break
            }
            // Runs even when no title matched, so a tap always closes the popup.
            pager.popupWindow?.dismiss()
        }
    }
}
