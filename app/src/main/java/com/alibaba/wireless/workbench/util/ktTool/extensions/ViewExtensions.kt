/*
 * Adds extension helpers that set a View's visibility and attach an adapter and a layout manager
 * to a RecyclerView.
 */
package com.alibaba.wireless.workbench.util.ktTool.extensions

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 显示
 */
fun View.visible() {
    // The check skips writing a value the view already has.
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * 隐藏 不占位
 */
 fun View.gone() {
     if (visibility != View.GONE) {
         visibility = View.GONE
     }
}

/**
 * 隐藏 占位
 */
 fun View.inVisible() {
     if (visibility != View.INVISIBLE) {
         visibility = View.INVISIBLE
     }
}

/**
 * 隐藏显示
 */
 fun View.visibility(visible: Boolean) {
    // False maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
    if (visible) visible() else gone()
}

/**
 * RecyclerView
 */
 fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(adapter: A, layoutManager: LinearLayoutManager = LinearLayoutManager(context)) {

    // The layout manager is set before the adapter. By default it is a vertical
    // LinearLayoutManager built from this view's context.
    this.layoutManager = layoutManager

    this.adapter = adapter

}

/**
 * RecyclerView
 */
fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(adapter: A, count: Int) {

    // count is the span count, so 3 places three items in each row.
    this.layoutManager = GridLayoutManager(context, count)

    this.adapter = adapter

}
