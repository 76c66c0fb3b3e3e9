/*
 * Binds the rows of the left pane. Each row gets its title, a background and text colour that
 * depend on its `selected` flag, and a dot when the item reports a selected value. Each row's
 * container stores its position as a tag and shares one click listener, which uses the tag to find
 * the tapped row. `setSelectItem` keeps at most one row selected and redraws every row.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

class SearchFilterSelectorLeftAdapter(var mListData: ArrayList<PropertyValue>, val resSelectedId: Int, val resDefaultId: Int, var onClickListener: View.OnClickListener) : BaseNormalAdapter<PropertyValue>(mListData) {
    override fun bindViewHolder(holder: ViewHolder, item: PropertyValue, position: Int) {
        item.title?.let {
            holder.setText(R.id.item_search_pop_left_title_tv, it)
        }
        //改变背景色与字体颜色
        if (item.selected) {
            holder.setBackgroundResource(R.id.item_search_pop_filter_left, resSelectedId)
            holder.setTextColor(R.id.item_search_pop_left_title_tv, "#FF4000")
        } else {
            holder.setBackgroundResource(R.id.item_search_pop_filter_left, resDefaultId)
            holder.setTextColor(R.id.item_search_pop_left_title_tv, "#666666")
        }
        if (item.hasSelectedValue()) {
            holder.visible(R.id.item_search_selected_dot)
        } else {
            holder.gone(R.id.item_search_selected_dot)
        }

        (holder.getView(R.id.item_search_pop_filter_left) as ConstraintLayout).tag = position

        holder.setClickListener(R.id.item_search_pop_filter_left, onClickListener)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.ak_item_pop_filter_selector_left
    }

    //改变选择项的状态，单选
    fun setSelectItem(position: Int) {
        // Positions outside the list are ignored; for example, position 5 in a five-item list
        // returns, as does any position in an empty list.
        if ((position < 0) || (position > (mListData.size - 1))) return
        for (pos in 0 until mListData.size) {
            if (pos == position) {
                mListData[pos].selected = true
            } else {
                // Clears every other selected row, so exactly one row stays selected.
                if (mListData[pos].selected) {
                    mListData[pos].selected = false
                }
            }
        }
        notifyDataSetChanged()
    }
}
