/*
 * A RecyclerView adapter base that keeps the items in a mutable list and leaves subclasses to pick
 * a layout per view type and fill each holder. onCreateViewHolder inflates the chosen layout into
 * a shared ViewHolder, and onBindViewHolder hands the item at that position to bindViewHolder.
 */
package com.alibaba.mro.search.resultv2.widget.normaladapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup

abstract class BaseNormalAdapter<T>(
        var data: ArrayList<T> = ArrayList()
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Assigned only in onCreateViewHolder, so reading it before the first holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    abstract fun bindViewHolder(holder: ViewHolder, item: T, position: Int)

    abstract fun getLayoutId(viewType: Int): Int

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val layoutId = getLayoutId(viewType)
        return ViewHolder(context, parent, layoutId)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindViewHolder(holder, data[position], position)
    }

    /**
     * A null or empty argument leaves the adapter empty, and the whole list is redrawn in both
     * cases.
     */
    fun resetData(data: ArrayList<T>?) {
        this.data.clear()
        if (data != null && data.isNotEmpty()) {
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * The insert starts at the old size, so with 3 items and 2 added, positions 3 and 4 are
     * reported. A null or empty list reports nothing.
     */
    fun addData(data: ArrayList<T>?) {
        if (data != null && data.isNotEmpty()) {
            val prev = this.data.size
            this.data.addAll(data)
            notifyItemRangeInserted(prev, data.size)
        }
    }

    fun addItem(data: T) {
        val count = this.data.size
        this.data.add(data)
        notifyItemInserted(count)
    }

    /**
     * Only empties the list, and no change is sent to the RecyclerView.
     */
    fun clear() {
        data.clear()
    }
}
