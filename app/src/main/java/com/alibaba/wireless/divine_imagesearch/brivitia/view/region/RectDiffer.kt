/*
 * Tells DiffUtil how to compare region rectangles: identity by hash code, contents by Rect
 * equality.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Rect

import androidx.recyclerview.widget.DiffUtil

class RectDiffer : DiffUtil.ItemCallback<Rect>() {

    override fun areItemsTheSame(oldItem: Rect, newItem: Rect): Boolean {
        // Rect's hash is built from its four coordinates, so a moved rect counts as a new item.
        return oldItem.hashCode() == newItem.hashCode()
    }

    override fun areContentsTheSame(oldItem: Rect, newItem: Rect): Boolean {
        return oldItem == newItem
    }

}
