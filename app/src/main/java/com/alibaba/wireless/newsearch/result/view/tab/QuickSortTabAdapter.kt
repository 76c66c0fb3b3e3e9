/*
 * Feeds a SearchNestListView with a mixed list of SortBean and TabItemBean entries. It inflates a
 * sort or tab layout per entry and hands binding to QuickSortViewHolder or QuickTabViewHolder. The
 * data list, the light flag and the header tab foreground are kept as state. Each setter replaces
 * one of them and redraws the whole list, so later binds use the new value.
 */
package com.alibaba.wireless.newsearch.result.view.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.header.TabForeground
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean

class QuickSortTabAdapter(
    private var data: List<Any>?,
    private var isLight: Boolean = true,
    private var onClickListener: View.OnClickListener?
) : SearchNestListView.NestListAdapter<SearchNestListView.NestViewHolder>() {

    /**
     * View types returned by getItemType and matched in onCreateViewHolder.
     */
    private val SORT_ITEM = 0
    private val TAB_ITEM = 1

    fun updateData(data: List<Any>?) {
        this.data = data
        notifyDataSetChanged()
    }

    private var tabForeground: TabForeground? = null

    /** The header theme's tab colours; null goes back to the light/dark colours. */
    fun setTabForeground(foreground: TabForeground?) {
        this.tabForeground = foreground
        notifyDataSetChanged()
    }

    fun updateTheme(isLight: Boolean) {
        this.isLight = isLight
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): SearchNestListView.NestViewHolder {
        return if (viewType == SORT_ITEM) {
            val itemView =
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.quick_sort_item_view,
                    parent, false
                )
            QuickSortViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.quick_tab_item_view,
                    parent, false
                )
            QuickTabViewHolder(itemView)
        }
    }

    override fun createDividerView(parent: ViewGroup?): View? {
        val view = View(parent?.context)
        // Zero width with weight 1 and match-parent height, so dividers share the row's leftover
        // width equally.
        view.layoutParams = LinearLayout.LayoutParams(0, -1, 1f)
        return view
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: SearchNestListView.NestViewHolder?, position: Int) {
        val item = data?.get(position)
        if (viewHolder is QuickSortViewHolder) {
            if (item is SortBean) {
                viewHolder.updateView(item, isLight)
            }
        } else if (viewHolder is QuickTabViewHolder) {
            if (item is TabItemBean) {
                viewHolder.updateView(item, isLight, tabForeground)
            }
        }
        // Each item view carries its bean as its tag, so the shared click listener receives a view
        // whose tag is the entry it shows.
        viewHolder?.itemView?.tag = item
        if (onClickListener!=null) {
            viewHolder?.itemView?.setOnClickListener(onClickListener)
        }
    }

    override fun getItemType(position: Int): Int {
        // Any entry that is not a SortBean, including null, gets the tab type. onBindViewHolder
        // then leaves that holder unchanged unless the entry is a TabItemBean.
        return if (data?.get(position) is SortBean) {
            SORT_ITEM
        } else TAB_ITEM
    }

}
