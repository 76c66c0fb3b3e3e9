/*
 * Shows one page per image URL, using the item_rotate_image layout. Each URL is loaded into both a
 * blurred background view and a sharp foreground image, and a tap reports the page's position and
 * URL. setImageUrls replaces the whole list and rebinds every page.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

class RotateImagePagerAdapter(
    imageUrls: List<String> = emptyList()
) : RecyclerView.Adapter<RotateImagePagerAdapter.ImageViewHolder>() {

    // 图片URL列表
    private var imageUrls: List<String> = imageUrls

    // 点击事件回调
    var onItemClickListener: ((position: Int, url: String) -> Unit)? = null

    /**
     * Keeps the given list reference without copying it and refreshes all items without computing
     * a diff.
     */
    fun setImageUrls(newUrls: List<String>) {
        imageUrls = newUrls
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val url = imageUrls[position]
        holder.blurView.setImageUrl(url)
        holder.imageView.setImageUrl(url)

        // The listener property is read at tap time, so a listener assigned after binding still
        // works. The position reported is the one captured when the page was bound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(position, url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_rotate_image, parent, false)
        return ImageViewHolder(view)
    }


    /**
     * 图片ViewHolder
     */
    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 模糊背景图
        val blurView: NewDetailBlurImageView =
            view.findViewById<View>(R.id.item_blur) as NewDetailBlurImageView

        // 清晰图片
        val imageView: AlibabaImageView =
            view.findViewById<View>(R.id.item_image) as AlibabaImageView
    }
}
