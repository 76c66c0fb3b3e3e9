/*
 * Lists quick-filter options in a RecyclerView and tracks each option's selected flag in a
 * parallel states list indexed by position. setData replaces items and states and picks one view
 * type for all rows. onBindViewHolder binds each row with its flag and attaches a click listener
 * built from the position, the adapter and the holder. handleItemClick flips the flag, enforces
 * single selection when required, rebinds every row and then forwards the row's view to the outer
 * listener.
 */
package app.quickfilter.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.sn.SNCommonPopViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.sn.SNPriceChildViewHolder
import filter.adapter.ItemClickListener

class QFilterAdapter(val itemClickListener: View.OnClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<QFilterBean>()
    /**
     * Holds the caller's list itself, not a copy, so toggles made by handleItemClick show up in
     * the list that was passed to setData.
     */
    var states = ArrayList<Boolean>()
    var viewType: Int = 0
    var singleSelect: Boolean = false

    fun setData(data: ArrayList<QFilterBean>, states: ArrayList<Boolean>, singleSelect: Boolean, flashSale: Boolean) {
        // Every row shares this type: 1 (flash sale) builds price rows, and 0 builds common filter
        // rows.
        this.viewType = if (flashSale) 1 else 0
        this.singleSelect = singleSelect
        this.states = states
        items.clear()
        if (data.isNotEmpty()) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        // States may be shorter than items; for example, with 5 items and 3 states, positions 3
        // and 4 bind as unselected.
        val b = (position < this.states.size) && this.states[position]
        when (holder) {
            is SNCommonPopViewHolder -> {
                holder.bindFilter(data, b)
            }
            is SNPriceChildViewHolder -> {
                holder.bindData(data, b)
            }
        }
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(ItemClickListener(position, this, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            return SNPriceChildViewHolder(
                parent.context,
                R.layout.quick_pop_sn_price_item, parent
            )
        } else {
            return SNCommonPopViewHolder(
                parent.context,
                R.layout.quick_pop_sn_filter_item_title, parent
            )
        }

    }

    companion object {
        @JvmStatic
        fun handleItemClick(
            position: Int,
            adapter: QFilterAdapter,
            holder: RecyclerView.ViewHolder,
            view: View
        ) {
            // Positions past the end of states toggle nothing and do not reach the outer listener.
            if (position < adapter.states.size) {
                if (position < adapter.states.size) {
                    adapter.states[position] = !adapter.states[position]
                    // Selecting an item turns the others off, so [true,false,false] clicked at 1
                    // becomes [false,true,false]; deselecting an item leaves the others alone.
                    if (adapter.viewType == 1 || adapter.singleSelect) {

                        // Only one item may stay selected: clear all others
                        if (adapter.states[position]) {
                            var index = 0
                            for (b in adapter.states) {
                                if (index != position) {
                                    adapter.states[index] = false;
                                }
                                index += 1
                            }
                        }
                    }
                    // The whole list is rebound because other rows may have been cleared.
                    adapter.notifyDataSetChanged()
                }
                adapter.itemClickListener.onClick(holder.itemView)
            }
        }
    }
}
