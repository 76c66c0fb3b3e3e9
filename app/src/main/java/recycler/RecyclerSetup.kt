package recycler

import androidx.recyclerview.widget.RecyclerView

/** Gives the list its layout manager and adapter, the layout manager first. */
fun RecyclerView.setupLinearList(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
    this.layoutManager = layoutManager
    this.adapter = adapter
}
