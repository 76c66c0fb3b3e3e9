/*
 * Renders category titles, the selected one in orange on the selected background and the rest in
 * grey on the normal background. Every row container carries its adapter position as a tag and
 * shares one click listener from the caller, which can read that tag to tell which row was tapped.
 * Selection changes arrive through setSelectItem, which leaves exactly one item selected and
 * redraws the list.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.adapter

import android.view.View
import android.widget.LinearLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListModel
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

import java.util.ArrayList

class AllThreeCategoryTitleAdapter(var mListData: ArrayList<AllThreeCategoryListModel>,
                                   var onClickListener: View.OnClickListener
) : BaseNormalAdapter<AllThreeCategoryListModel>(mListData) {

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }
    }

    override fun bindViewHolder(holder: ViewHolder, item: AllThreeCategoryListModel, position: Int) {
        if (item.titleName != null) {
            holder.setText(R.id.item_find_factory_all_three_category_title_tv, item.titleName!!)
        } else {
            holder.setText(R.id.item_find_factory_all_three_category_title_tv, "")
        }

        if (item.isSelect) {
            holder.setBackgroundResource(R.id.item_find_factory_all_three_category_title_ll, R.drawable.shape_all_three_category_title_select_bg)
            holder.setTextColor(R.id.item_find_factory_all_three_category_title_tv, "#FF5400")
        } else {
            holder.setBackgroundResource(R.id.item_find_factory_all_three_category_title_ll, R.drawable.shape_all_three_category_title_normal_bg)
            holder.setTextColor(R.id.item_find_factory_all_three_category_title_tv, "#666666")
        }

        val childLl = holder.getView(R.id.item_find_factory_all_three_category_title_ll) as LinearLayout
        // The tag is reset on every bind so a recycled view reports its current position and not
        // an earlier one.
        childLl.tag = position
        holder.setClickListener(R.id.item_find_factory_all_three_category_title_ll, onClickListener)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_find_factory_all_three_category_title
    }

    /**
     * 设置选中的item
     * @param position
     */
    fun setSelectItem(position: Int) {
        // Out of range positions leave the selection as it was; with 5 items, -1 and 5 return
        // early, and an empty list rejects every position.
        if (position < 0 || position > mListData.size - 1) return

        // Only the flags that must change are written.
        for (i in mListData.indices) {
            if (i == position) {
                mListData[i].isSelect = true
            } else if (mListData[i].isSelect) {
                mListData[i].isSelect = false
            }
        }
        notifyDataSetChanged()
    }
}
