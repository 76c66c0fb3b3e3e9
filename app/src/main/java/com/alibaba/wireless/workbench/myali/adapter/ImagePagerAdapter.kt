/*
 * Pages a list of image URLs in a RecyclerView. Each item is an ImageView from item_widget_image,
 * and the ImageService is fetched once from ServiceLocator in init. getItemCount is the size of
 * imageUrls. pageCount only affects getRealPosition.
 */
package com.alibaba.wireless.workbench.myali.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService

import service.ServiceLocator

class ImagePagerAdapter(context: Context,
                        val imageUrls: List<String>,
                        val pageCount: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class VH(val imageView: ImageView): RecyclerView.ViewHolder(imageView)

    val imageService: ImageService

    init {
        imageService = ServiceLocator.get(ImageService::class.java)
    }

    /**
     * Maps an adapter position to a page index counted from position 1. With pageCount 3, position
     * 1 gives 0, 3 gives 2 and 4 wraps to 0. A pageCount of 1 or less always gives 0.
     */
    fun getRealPosition(position: Int): Int {
        return if (pageCount > 1) (position - 1) % pageCount else 0
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val imageView = (holder as VH).imageView
        val url = imageUrls.get(position)
        imageService.bindImage(imageView, url)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_widget_image, parent, false)
        // The layout's root must be an ImageView, or this cast throws.
        return VH(view as ImageView)
    }

}
