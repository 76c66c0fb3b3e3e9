/*
 * Binds a property section of the filter panel: a title and, when the bean has children, a
 * three-column grid of options driven by ChildListAdapter. The init block sets the title's size
 * and padding and the grid's margins once. bindBean also collapses the whole item to zero size
 * when selected is true and restores it otherwise.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city.OnRightChildClick
import filter.adapter.ChildListAdapter
import ui.dimen.SystemUtil

class ImageRightGroupPropertyViewHolder(context: Context, layoutId: Int, parent: ViewGroup) :
    ViewHolder(context, layoutId, parent) {
    val context: Context
    val titleText: TextView
    val childRecycler: RecyclerView


    init {
        this.context = context
        titleText = getView(R.id.all_filter_right_title_tv)!!
        childRecycler = getView(R.id.all_filter_right_recyclerview)!!
        titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "14", -1).toFloat()
        )
        titleText.setPadding(
            SystemUtil.parseSize(context, "12", -1),
            SystemUtil.parseSize(context, "12", -1),
            0,
            0
        )
        val recycleParams = childRecycler.layoutParams as ViewGroup.MarginLayoutParams
        recycleParams.leftMargin = SystemUtil.parseSize(context, "12", -1)
        recycleParams.rightMargin = SystemUtil.parseSize(context, "6", -1)
        recycleParams.topMargin = SystemUtil.parseSize(context, "12", -1)
        recycleParams.bottomMargin = SystemUtil.parseSize(context, "4", -1)
    }

    fun bindBean(
        selected: Boolean,
        bean: ImageFilterBean,
        priceStates: ArrayList<Boolean>,
        priceChangeListener: OnRightChildClick
    ) {
        titleText.text = bean.name
        val children = bean.children
        // Null, empty or non-ArrayList children hide the grid. Otherwise the adapter receives the
        // priceStates list, this row's position, the bean's isExclType flag and the given
        // callback.
        if (children.isNullOrEmpty() || children !is ArrayList<ImageFilterBean>) {
            childRecycler.visibility = View.GONE
        } else {
            childRecycler.visibility = View.VISIBLE
            val adapterPosition = adapterPosition
            val adapter = ChildListAdapter(
                children,
                priceStates,
                adapterPosition,
                0,
                bean.isExclType,
                priceChangeListener
            )
            childRecycler.layoutManager = GridLayoutManager(context, 3)
            childRecycler.adapter = adapter
        }

        // A selected row is hidden both by GONE and by zero height and width, and reassigning the
        // params applies the new size. An unselected row goes back to wrap-content height and full
        // width, so a recycled holder does not stay collapsed.
        val layoutParams = itemView.layoutParams
        if (selected) {
            layoutParams.height = 0
            layoutParams.width = 0
            itemView.visibility = View.GONE
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        }
        itemView.layoutParams = layoutParams
    }

}
