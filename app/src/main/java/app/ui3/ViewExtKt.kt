/*
 * RecyclerView setup helpers that assign the layout manager before the adapter, plus View
 * visibility toggles that write only when the state actually changes.
 */
package app.ui3

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filter.result.RightChildAdapter

fun <VH : RecyclerView.ViewHolder, A : RecyclerView.Adapter<VH>> RecyclerView.setupLinearList(
    adapter: A,
    layoutManager: LinearLayoutManager
) {
    this.layoutManager = layoutManager
    this.adapter = adapter
}

fun RecyclerView.setupGridList(adapter: RightChildAdapter) {
    // The grid has a fixed three columns; for example, seven items fill three rows.
    layoutManager = GridLayoutManager(context, 3)
    this.adapter = adapter
}

fun View.show() {
    if (this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
}

fun View.hide() {
    if (this.visibility != View.GONE) this.visibility = View.GONE
}
