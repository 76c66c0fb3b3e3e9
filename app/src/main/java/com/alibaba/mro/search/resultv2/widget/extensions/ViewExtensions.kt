/*
 * Extension helpers for toggling a View's visibility and wiring a RecyclerView to an adapter with
 * a list or grid layout.
 */
package com.alibaba.mro.search.resultv2.widget.extensions

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

/**
 * The guard writes visibility only when it differs, so calling this on an already visible view
 * changes nothing.
 */
fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.inVisible() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * False maps to GONE, which frees the view's layout space, not to INVISIBLE.
 */
fun View.visibility(visible: Boolean) {
    if (visible) {
        visible()
    } else {
        gone()
    }
}

/**
 * The layout manager is set before the adapter and defaults to a vertical list built from the
 * view's own context.
 */
fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(adapter: A, layoutManager: LinearLayoutManager = LinearLayoutManager(this.context)) {
    this.layoutManager = layoutManager
    this.adapter = adapter
}

/**
 * Count becomes the grid's span count, for example 2 gives two columns.
 */
fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.init(adapter: A, count: Int) {
    this.layoutManager = GridLayoutManager(this.context, count)
    this.adapter = adapter
}
