/*
 * Adapts a list of RegionItem values to thumbnail rows inflated from
 * layout_half_region_bar_thumbnail. Each holder is bound with the adapter itself and its item.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionItem

class HalfRegionBarAdapter : RecyclerView.Adapter<HalfThumbnailViewHolder>() {
    private var mData: MutableList<RegionItem>? = mutableListOf()

    /**
     * Assigning any value, including null, makes every row rebind.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    var clickListener: HalfItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HalfThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_half_region_bar_thumbnail, parent, false)
        return HalfThumbnailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: HalfThumbnailViewHolder, position: Int) {
        val data = mData?.get(position)
        // Position always comes from getItemCount, which is zero while mData is null, so get is
        // only called on a non-null list.
        holder.bind(this, data!!)
    }

    /**
     * Clears and refills the existing list in place, then redraws every row. An empty list empties
     * the bar.
     */
    fun updateData(data: List<RegionItem>) {
        mData?.clear()
        mData?.addAll(data)
        notifyDataSetChanged()
    }
}
