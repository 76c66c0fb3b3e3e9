/*
 * Binds one row to a thumbnail cropped from the adapter's bitmap at that position's rect, and
 * marks the row selected when its position equals the adapter's selectedIndex. The bound rect is
 * kept for getSelectedRect, and a tap forwards this holder to the adapter's itemClickListener when
 * one is set.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import imagesearch.bitmap.BitmapProcessor2
import imagesearch.bitmap.Size2

class ThumbnailViewHolder(
    root: View,
) : RecyclerView.ViewHolder(root) {

    private val root: View = root
    private val thumbnailImage: ImageView = root.findViewById(R.id.region_bar_thumbnail_img)

    private var selectedRect: Rect? = null

    fun bind(adapter: ThumbnailAdapter, position: Int) {
        val rect = adapter.getRectAt(position)
        // With no rect, the row is emptied and unselected so that a recycled holder shows nothing
        // stale.
        if (rect == null) {
            clear()
            root.isSelected = false
            return
        }

        this.selectedRect = rect
        thumbnailImage.setImageBitmap(
            BitmapProcessor2.cropAndScale(
                adapter.bitmap,
                rect,
                Size2(thumbnailImage.layoutParams.width, thumbnailImage.layoutParams.height)
            )
        )
        root.isSelected = position == adapter.selectedIndex

        // The listener is set again on every bind because clear removes it.
        root.setOnClickListener { onClickThumbnail(adapter, this, it) }
    }

    fun getSelectedRect(): Rect? {
        return selectedRect
    }

    fun clear() {
        thumbnailImage.setImageBitmap(null)
        root.setOnClickListener(null)
        selectedRect = null
    }

    companion object {
        private fun onClickThumbnail(adapter: ThumbnailAdapter, holder: ThumbnailViewHolder, it: View?) {
            adapter.itemClickListener?.onClick(holder)
        }

    }

}
