/*
 * Binds RegionItem entries into thumbnail cells inflated from the half region bar layout, with one
 * Bitmap and one click listener kept on the adapter rather than per item. Replacing the list
 * through updateData or assigning a new bitmap both end in notifyDataSetChanged, and each holder's
 * bind receives the adapter itself together with its item.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionItem

class HalfThumbnailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 使用可空类型的MutableList
    val items: ArrayList<RegionItem>? = ArrayList()

    // Bitmap可空
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            // A bitmap change concerns every cell, so the whole list is rebound rather than one
            // position.
            notifyDataSetChanged()
        }

    // 使用可空的listener属性
    var listener: HalfItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_half_region_bar_thumbnail, parent, false)
        return HalfThumbnailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)!!
        (holder as HalfThumbnailViewHolder).bind(this@HalfThumbnailAdapter, item)
    }

    override fun getItemCount(): Int = items?.size ?: 0


    fun updateData(newItems: List<RegionItem>){
        // Clear followed by addAll replaces the contents wholesale. An empty newItems leaves 0
        // items.
        items?.clear()
        items?.addAll(newItems)
        notifyDataSetChanged()
    }

}
