/*
 * Shows either AI tabs or categories, never both at once. While the AI tab list is non-empty it
 * drives the row count and view type 1; otherwise categories fill the list as type 0. Each setter
 * replaces its list and redraws everything. Clicks report the item and its position to the
 * callbacks given at construction.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab.AITabBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.aitab.AITabViewHolder

class CategoryFilterAdapter(
    private val onItemClick: (CategoryBean, Int) -> Unit,
    private val onAiTabClick: (AITabBean,Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var categories = mutableListOf<CategoryBean>()
    private var aiTabs = mutableListOf<AITabBean>()

    fun setCategories(data: List<CategoryBean>) {
        categories.clear()
        categories.addAll(data)
        notifyDataSetChanged()
    }

    fun setAiTabs(data: List<AITabBean>){
        aiTabs.clear()
        aiTabs.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: 3 AI tabs and 5 categories give 3 AI tab rows, and setting an empty tab list
        // brings back the 5 categories.
        return if(aiTabs.isNotEmpty()){ aiTabs.size } else { categories.size }
    }

    override fun getItemViewType(position: Int): Int {
        // The type is the same for every position, because it depends only on whether aiTabs is
        // empty.
        return if(aiTabs.isNotEmpty()){ 1 } else { 0 }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(if (viewType == 1) R.layout.image_ai_tab_item_view else R.layout.image_category_filter_item_view, parent, false)

        // The holder class must match the viewType so that onBindViewHolder's when branches index
        // the right list.
        return if (viewType == 1) {
            AITabViewHolder(itemView)
        } else {
            CategoryFilterViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is AITabViewHolder -> {
                // The position is captured at bind time, so the callback reports the index this
                // row had when it was last bound.
                viewHolder.bind(aiTabs[position],{ onAiTabClick.invoke(it,position) })
            }
            is CategoryFilterViewHolder -> {
                val item = categories[position]
                viewHolder.bind(item)
                viewHolder.itemView.setOnClickListener {
                    onItemClick.invoke(item, position)
                }
            }
        }
    }
}
