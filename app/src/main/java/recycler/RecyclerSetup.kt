package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Gives the list its layout manager and then its adapter.
 */
fun RecyclerView.setupLinearList(adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager) {
    layoutManager = manager
    this.adapter = adapter
}
