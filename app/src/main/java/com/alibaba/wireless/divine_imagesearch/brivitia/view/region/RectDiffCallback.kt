package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Rect
import androidx.recyclerview.widget.DiffUtil

/**
 * Lets DiffUtil match old and new region lists so only changed thumbnails rebind.
 */
class RectDiffCallback : DiffUtil.ItemCallback<Rect>() {

    // Rects count as the same item when their hash codes match
    override fun areItemsTheSame(oldItem: Rect, newItem: Rect): Boolean {
        return oldItem.hashCode() == newItem.hashCode()
    }

    /**
     * Full equality compares all four edges, so a moved rect is rebound.
     */
    override fun areContentsTheSame(oldItem: Rect, newItem: Rect): Boolean {
        return oldItem == newItem
    }

}
