/*
 * Keeps up to five distinct picked image URLs and shows one thumbnail row per URL in the given
 * LinearLayout. The URL list and the container's children stay aligned by position. Adding appends
 * to both, the remove button drops the same index from both, and clear empties both. Each change
 * then refreshes visibility and sends the listener a copy of the list.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import service.ServiceLocator
import com.alibaba.wireless.R
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView

class PickedImageManager(
    private val context: Context,
    private val container: LinearLayout,
    private val scrollView: HorizontalScrollView?,
    private val onChangeListener: ((List<String>) -> Unit)?
) {

    /**
     * Entry i always matches container child i, and onViewClick depends on this alignment.
     */
    private val images = ArrayList<String>()
    private val imageService = ServiceLocator.get(ImageService::class.java)

    fun addImage(imageUrl: String) {
        // Adding a sixth URL or a repeated URL does nothing: no view is added, visibility is not
        // updated and the listener is not called.
        if (images.size >= 5) return
        if (images.contains(imageUrl)) return

        images.add(imageUrl)
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_picked_image, container, false)
        val imageView = itemView.findViewById<AlibabaImageView>(R.id.iv_picked_image)
        val removeBtn = itemView.findViewById<ImageView>(R.id.iv_remove)

        imageService?.bindImage(imageView, imageUrl)

        // The click looks up the current index of itemView, so removal stays correct after earlier
        // rows have been removed.
        removeBtn.setOnClickListener {
            onViewClick(this, itemView, it)
        }

        container.addView(itemView)
        updateVisibility()
        onChangeListener?.invoke(images.toList())
    }

    fun getImages(): List<String> {
        return images.toList()
    }

    fun clear() {
        images.clear()
        container.removeAllViews()
        updateVisibility()
        onChangeListener?.invoke(images.toList())
    }

    fun canAddMore(): Boolean {
        return images.size < 5
    }

    companion object {
        /**
         * The remove button's click step (TitleClickListener calls it too): takes the item's image
         * out of the list and its view out of the container.
         */
        @JvmStatic
        fun onViewClick(manager: PickedImageManager, itemView: View, view: View?) {
            // indexOfChild gives -1 once the view is gone, for example on a second click, and the
            // range check then skips everything.
            val index = manager.container.indexOfChild(itemView)
            if (index in 0 until manager.images.size) {
                manager.images.removeAt(index)
                manager.container.removeViewAt(index)
                manager.updateVisibility()
                manager.onChangeListener?.invoke(manager.images.toList())
            }
        }
    }

    fun updateVisibility() {
        // Hides the scroll view when one was given, otherwise the container itself.
        val visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        (scrollView ?: container).visibility = visibility
    }
}
