/*
 * Draws the child values of one filter row as tappable items, each showing a title, an optional
 * description and a colour marking its selected state. A tap reports the row's `parentPosition`
 * and the tapped value through `selectCallBack`. The adapter never changes a selected flag itself,
 * so an item looks different only after the owner updates the value and rebinds.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.text.TextUtils

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.mro.search.resultv2.widget.normaladapter.BaseNormalAdapter
import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder

class SearchFilterSelectorRightChildAdapter(
    var mListData: ArrayList<PropertyValue>,
    var parentPosition: Int,
    var selectCallBack: (parentPosition: Int, rightPropertyChildValue: PropertyValue) -> Unit
) : BaseNormalAdapter<PropertyValue>(mListData) {

    override fun bindViewHolder(holder: ViewHolder, item: PropertyValue, position: Int) {
        val title = item.title
        title?.let { holder.setText(R.id.item_search_pop_selector_right_child_name_tv, title) }
        // The description view is hidden when `desc` is null or empty and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(item.desc)) {
            holder.gone(R.id.item_search_pop_selector_right_child_desc_tv)
        } else {
            item.desc?.let {
                holder.visible(R.id.item_search_pop_selector_right_child_desc_tv)
                    .setText(R.id.item_search_pop_selector_right_child_desc_tv, it)
            }
        }

        // Selected items are drawn orange and unselected ones grey, and the view's `isSelected` is
        // set to the same flag.
        if (item.selected) {
            holder.setTextColor(
                R.id.item_search_pop_selector_right_child_name_tv,
                "#FF4000"
            )
        } else {
            holder.setTextColor(
                R.id.item_search_pop_selector_right_child_name_tv,
                "#555555"
            )
        }

        holder.itemView.isSelected = item.selected
        // The click listener reads the value back from the tag, so a recycled view reports the
        // item it was most recently bound to.
        holder.itemView.tag = item
        holder.itemView.setOnClickListener {
            val tag = it.tag as PropertyValue
            selectCallBack?.invoke(parentPosition, tag)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.ak_item_pop_filter_selector_right_child
    }
}
