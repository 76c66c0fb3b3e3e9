/*
 * Binds one region item into a thumbnail cell. It crops the adapter's shared bitmap to the item's
 * region, converted to screen coordinates, and scales the crop to the image view's layout size. It
 * marks the cell selected from the item's checked flag and forwards taps to the adapter's
 * listener.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.RegionItem
import region.RegionEditor
import imagesearch.bitmap.BitmapProcessor2
import imagesearch.bitmap.Size2

class HalfThumbnailViewHolder(root: View) :
    RecyclerView.ViewHolder(root) {
    val rootView: View = root
    private val thumbnailImage: ImageView = root.findViewById<View>(R.id.region_bar_thumbnail_img) as ImageView
    /**
     * Kept so the click listener can read which item this cell shows.
     */
    var regionItem: RegionItem? = null
    fun bind(adapter: HalfThumbnailAdapter, item: RegionItem) {
        regionItem = item
        val cropBitmap = adapter.bitmap
        val region: Rect = RegionEditor.regionToScreen(regionItem?.region)
        // The target size comes from layout params, not the measured view size.
        val width = thumbnailImage.layoutParams.width
        val height = thumbnailImage.layoutParams.height
        val cropAndScale =
            BitmapProcessor2.cropAndScale(cropBitmap, region, Size2(width, height))
        thumbnailImage.setImageBitmap(cropAndScale)
        // The flag is a string, and only the exact value "true" selects the cell.
        val isSelect = item.checked == "true"
        rootView.isSelected = isSelect
        // The listener is read at click time, so a null listener turns taps into no-ops.
        rootView.setOnClickListener { adapter.listener?.onClick(this@HalfThumbnailViewHolder) }
    }
}
