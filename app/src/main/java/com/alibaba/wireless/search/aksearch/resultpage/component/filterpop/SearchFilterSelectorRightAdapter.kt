/*
 * Shows the right-hand panel of a search filter popup, one row per property group, and chooses
 * each row's layout from the group's key. Each holder gets `selectCallBack`, which carries a
 * parent row position and a child value. `updateSelectItem` takes that same pair, flips the
 * child's selected flag and redraws only that row. `resetItem` clears every flag and the typed-in
 * quantity and price titles, then redraws all rows. `mListData` is cleared and refilled in place
 * by `resetData`, so every holder and caller sharing that list sees the new contents.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode

/**
 * The selection and reset methods cast each row to `PropertyGroup`, so each entry is treated as a
 * group that owns child values.
 */
class SearchFilterSelectorRightAdapter(
    var mListData: ArrayList<PropertyValue>,
    var selectCallBack: (parentPosition: Int, rightPropertyChildValue: PropertyValue) -> Unit
) : RecyclerView.Adapter<RightAbstractViewHolder>() {
    /**
     * These view-type ids link `getItemViewType` to `onCreateViewHolder`; 0 stands for every key
     * other than the two special ones.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_TRADE = 1
    private val VIEW_TYPE_PRICE = 2

    /**
     * Example: a row keyed "price" gets type 2 and a `RightPriceViewHolder` built from the price
     * layout, while a row keyed "brand" falls through to the property holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightAbstractViewHolder {
        var holder: RightAbstractViewHolder
        when (viewType) {
            VIEW_TYPE_TRADE -> holder = com.alibaba.wireless.search.aksearch.resultpage.component.filterpop.RightTradeViewHolder(
                parent.context,
                parent,
                R.layout.ak_item_pop_filter_selector_right_trade
            )
            VIEW_TYPE_PRICE -> holder = com.alibaba.wireless.search.aksearch.resultpage.component.filterpop.RightPriceViewHolder(
                parent.context,
                parent,
                R.layout.ak_item_pop_filter_selector_right_price
            )
            else -> holder = com.alibaba.wireless.search.aksearch.resultpage.component.filterpop.RightPropertyViewHolder(
                parent.context,
                parent,
                R.layout.ak_item_pop_filter_selector_right_property
            )
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RightAbstractViewHolder, position: Int) {
        val value = mListData[position] as PropertyValue
        // The last row is flagged when it is the city group, so its holder can lay out differently
        // from the rows above it.
        value?.let { viewHolder.updateData(position == mListData.size - 1 && "city" == it.key, it, selectCallBack) }
    }

    override fun getItemCount(): Int {
        mListData?.let {
            return it.size
        }
        return 0
    }

    /**
     * Any key other than "quantityBegin" or "price", including "city", maps to `VIEW_TYPE_ITEM`.
     */
    override fun getItemViewType(position: Int): Int {
        val key = mListData[position].key
        when (key) {
            "quantityBegin" -> return VIEW_TYPE_TRADE
            "price" -> return VIEW_TYPE_PRICE
        }
        return VIEW_TYPE_ITEM
    }


    /**
     * Selecting a child in a single-choice group first clears every child of that group, so the
     * tapped child is left the only selected one. A multi-choice group just flips the tapped
     * child. The group is marked selected even when the tap deselects the child.
     */
    fun updateSelectItem(parentPosition: Int, rightPropertyChildValue: PropertyValue) {
        val propertyGroup = mListData[parentPosition] as PropertyGroup
        propertyGroup.selected = true
        if (rightPropertyChildValue.selected) {
            rightPropertyChildValue.selected = false
        } else {
            if (propertyGroup.selectMode == SelectMode.SINGLE_CHOICE) {
                clearSecondTreeState(propertyGroup)
            }
            rightPropertyChildValue.selected = true
        }
        // Only the parent row is redrawn, and only when its index lies inside the current list.
        if (parentPosition in 0..(mListData.size - 1)) {
            notifyItemChanged(parentPosition)
        }
    }

    /**
     * Clears the selected flag on each direct child of the group; a null group is ignored.
     */
    private fun clearSecondTreeState(propertyValue: PropertyValue?) {
        propertyValue ?: return
        for (value in (propertyValue as PropertyGroup).propertyValues) {
            if (value.selected) {
                value.selected = false
            }
        }
    }

    /**
     * The whole list is redrawn, because the reset can change any row.
     */
    fun resetItem() {
        resetSelectStatus()
        notifyDataSetChanged()
    }


    /**
     * 重置选中状态
     */
    private fun resetSelectStatus() {
        mListData?.let {
            for (index in 0 until it.size) {
                // The last row, when it is the city group, holds groups nested one level deeper, so
                // the flags are cleared on its grandchildren rather than its children.
                if (index == mListData.size - 1 && "city" == mListData[index].key) {
                    val listValue = (mListData[index] as PropertyGroup).propertyValues as ArrayList<PropertyGroup>
                    listValue?.forEach { propertyValue ->
                        propertyValue.propertyValues.forEach {
                            it.selected = false
                        }
                    }
                } else {
                    val propertyGroup = mListData[index] as PropertyGroup
                    val children = propertyGroup.propertyValues as ArrayList<PropertyValue>
                    // The first quantity child's title is set back to "0" only when that group has
                    // at least one child.
                    if (propertyGroup.key == "quantityBegin") {
                        if (children != null && children.size > 0) {
                            children?.get(0)?.title = "0"
                        }
                    } else if (propertyGroup.key == "price") {
                        // Price titles are reset only when the row has at least two children.
                        // With fewer, only the selected flags are cleared.
                        if (children != null && children.size >= 2) {
                            children?.get(0)?.title = "0.0"
                            children?.get(1)?.title = "0.0"
                        }
                    }
                    children?.forEach {
                        it.selected = false
                    }
                }
            }
        }
    }


    /**
     * Since `mListData` is cleared and refilled rather than replaced, the list given to the
     * constructor changes too. Null or empty data leaves the adapter with no rows.
     */
    fun resetData(data: ArrayList<PropertyValue>?) {
        this.mListData?.clear()
        if (data?.isNotEmpty() == true) {
            this.mListData?.addAll(data)
        }
        notifyDataSetChanged()
    }
}
