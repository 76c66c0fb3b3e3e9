/*
 * Binds a plain property group: every value in the group goes to a child adapter in the grid
 * recycler, together with this row's position and the selection callback. The last row is hidden
 * by setting its visibility to gone and shrinking its size to zero. Any other row gets
 * wrap-content height, full width and visibility back, because a recycled holder may have been the
 * hidden last row.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filterpop

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue
import com.alibaba.wireless.search.widget.extensions.gone
import com.alibaba.wireless.search.widget.extensions.init
import com.alibaba.wireless.search.widget.extensions.visible

class RightPropertyViewHolder(context: Context, parent: ViewGroup, layoutId: Int) :
    RightAbstractViewHolder(context, parent, layoutId) {


    private val recyclerView: RecyclerView =
        getView(R.id.item_search_pop_selector_right_recyclerview) as RecyclerView

    override fun updateData(
        isLast: Boolean,
        item: PropertyValue,
        selectCallBack: (Int, PropertyValue) -> Unit
    ) {
        item as PropertyGroup
        //group title
        val title = item.title
        if (title != null) {
            setText(R.id.item_search_pop_selector_right_title_tv, title)
        }

        val titleList = item.propertyValues
        // Only an ArrayList is bound. Any other list type leaves the recycler with whatever
        // adapter it had before.
        if (titleList is ArrayList<PropertyValue>) {
            recyclerView.init(
                SearchFilterSelectorRightChildAdapter(
                    titleList,
                    getPosition(),
                    selectCallBack
                ),
                3
            )
        }

        // The params are changed and then set back on the view so the new size takes effect in
        // both branches.
        val lp = itemView.layoutParams
        if (isLast) {//最后一条不展示
            gone(itemView)
            lp.height = 0
            lp.width = 0
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            visible(itemView)
        }
        itemView.layoutParams = lp

        (getView(R.id.item_search_pop_selector_right_ll) as LinearLayout).tag = getPosition()
    }
}
