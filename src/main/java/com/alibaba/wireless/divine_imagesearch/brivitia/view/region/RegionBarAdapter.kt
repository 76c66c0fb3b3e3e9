/*
 * Feeds region rectangles into a RecyclerView of thumbnails through ListAdapter diffing with
 * RectDiffer, handing the adapter itself to each ThumbnailViewHolder on bind. Setting bitmap
 * refreshes every row. Setting selectedIndex refreshes only the old and new rows and records the
 * selected Rect. After each submitted list is applied, the index is recomputed from that Rect, so
 * the selection follows its rectangle when the list changes.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.alibaba.wireless.R

class RegionBarAdapter: ListAdapter<Rect, ThumbnailViewHolder>(
    RectDiffer()
) {

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedIndex: Int = -1
        set(value) {
            val oldIndex = field
            field = value
            // The bounds checks skip -1 and any index past the current list, so no out-of-range
            // row is notified.
            if (oldIndex >= 0 && oldIndex < itemCount) {
                notifyItemChanged(oldIndex)
            }
            if (value >= 0 && value < itemCount) {
                notifyItemChanged(value)
            }
            // getItem returns null for an out-of-range index, so setting -1 clears selectedItem.
            selectedItem = getItem(value)
        }

    var clickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        return ThumbnailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_region_bar_thumbnail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind(this, position)
    }

    override fun onViewRecycled(holder: ThumbnailViewHolder) {
        holder.recycle()
    }

    public override fun getItem(position: Int): Rect? {
        return currentList.getOrNull(position)
    }

    override fun submitList(list: MutableList<Rect>?) {
        super.submitList(list) {
            selectedItem?.let {
                // This runs after the diff is committed, so indexOf sees the new currentList. A
                // rect that is no longer present yields -1, which clears the selection.
                selectedIndex = currentList.indexOf(it)
            }
        }
    }

    private var selectedItem: Rect? = null

}
