/*
 * Binds a property filter group, which is a title and a grid of option children whose selection
 * flags live in the states list passed in. Clicks reach the caller's OnRightChildClick through
 * RightChildAdapter. The whole item can be collapsed to zero size.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filter.result.RightChildAdapter
import app.ui3.hide
import app.ui3.setupGridList
import app.ui3.show
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import util.DimenUtil

class RightGroupPropertyViewHolder(context: Context, layoutId: Int, parent: ViewGroup) : ViewHolder(context, layoutId, parent) {
    val titleView: TextView
    val childRecyclerView: RecyclerView

    fun bindData(index: Int, collapsed: Boolean, beans: QFilterBean, states: ArrayList<Boolean>, childClick: OnRightChildClick) {
        titleView.text = beans.name
        val childs = beans.children
        if (childs == null || childs.isEmpty() || childs !is ArrayList<*>) {
            childRecyclerView.hide()
        } else {
            childRecyclerView.show()
            @Suppress("UNCHECKED_CAST")
            childRecyclerView.setupGridList(RightChildAdapter(childs as ArrayList<QFilterBean>, states, index, 0, beans.isExclType, childClick))
        }
        // Collapsing hides the view and sets its layout size to 0 by 0 so it takes no space.
        // Expanding restores wrap-content height and full width. The params are assigned back so
        // the change also takes effect on a recycled view.
        val params = itemView.layoutParams
        if (collapsed) {
            itemView.hide()
            params.height = 0
            params.width = 0
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.show()
        }
        itemView.layoutParams = params
    }

    init {
        val dimenUtil = DimenUtil

        titleView = getView(R.id.all_filter_right_title_tv) as TextView
        childRecyclerView = getView(R.id.all_filter_right_recyclerview) as RecyclerView
        // Title text is 14 dp converted to pixels, with 12 dp left and top padding.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenUtil.dp2pxInt(context, "14").toFloat())
        titleView.setPadding(dimenUtil.dp2pxInt(context, "12"), dimenUtil.dp2pxInt(context, "12"), 0, 0)
        (childRecyclerView.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = dimenUtil.dp2pxInt(context, "12")
            rightMargin = dimenUtil.dp2pxInt(context, "6")
            topMargin = dimenUtil.dp2pxInt(context, "12")
            bottomMargin = dimenUtil.dp2pxInt(context, "4")
        }
    }
}
