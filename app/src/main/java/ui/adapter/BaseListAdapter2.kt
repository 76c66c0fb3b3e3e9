/*
 * Base RecyclerView adapter over a list it owns and changes in place. Subclasses pick a layout per
 * view type and bind each item. Holders are built from that layout, and binding casts them back to
 * the search ViewHolder.
 */
package ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.search.widget.normaladapter.ViewHolder

abstract class BaseListAdapter2<T>(val data: ArrayList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Set from the parent on each holder creation, so reading it before the first
     * onCreateViewHolder throws.
     */
    lateinit var context: Context

    fun replaceData(list: ArrayList<T>?) {
        data.clear()

        list?.let {
            if (!it.isEmpty()) {
                data.addAll(it)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Empties the list without notifying the adapter, unlike replaceData.
     */
    fun clear() {
        data.clear()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutId = getLayoutId(viewType)
        return ViewHolder(context, layoutId, parent)
    }

    abstract fun getLayoutId(position: Int): Int


    internal abstract fun bindItem(holder: ViewHolder, item: T, position: Int)


}
